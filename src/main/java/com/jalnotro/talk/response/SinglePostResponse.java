/*
 * Wraps the single PostItem that Gson reads from the "post" key; @Expose matters only to a Gson
 * set to require exposed fields.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.PostItem;

public class SinglePostResponse
{
    @Expose
    @SerializedName("post")
    private PostItem post;

    public PostItem getPost()
    {
        return post;
    }

    public void setPost(PostItem post)
    {
        this.post = post;
    }
}
