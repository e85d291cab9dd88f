/*
 * Holds the one PostItem under the JSON key "post". Posts$$Parcelable reaches it through getPost
 * and setPost.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Wrapper for {@link PostItem}
 */
@Parcel
public class Posts {

    @SerializedName("post")
    public PostItem post;

    public PostItem getPost() {
        return post;
    }

    public void setPost(PostItem post) {
        this.post = post;
    }
}
