/*
 * Holds thumbnail, large and medium PostImage values that Gson parses from JSON keys of the same
 * names, and is marked @Parcel for PostImageBundle$$Parcelable; the fields are public and are also
 * exposed through getters and setters.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PostImageBundle {

    @SerializedName("thumbnail")
    public PostImage thumbnail;

    @SerializedName("large")
    public PostImage large;

    @SerializedName("medium")
    public PostImage medium;

    public PostImage getLarge() {
        return large;
    }

    public PostImage getMedium() {
        return medium;
    }

    public PostImage getThumbnail() {
        return thumbnail;
    }

    public void setLarge(PostImage large) {
        this.large = large;
    }

    public void setMedium(PostImage medium) {
        this.medium = medium;
    }

    public void setThumbnail(PostImage thumbnail) {
        this.thumbnail = thumbnail;
    }
}
