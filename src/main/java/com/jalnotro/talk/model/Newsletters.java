/*
 * Holds the one Newsletter under the JSON key "newsletter". Newsletters$$Parcelable copies it
 * through the getter and setter.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Wrapper for {@link Newsletter}
 */
@Parcel
public class Newsletters {

    @SerializedName("newsletter")
    public Newsletter newsletter;

    public Newsletter getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(Newsletter newsletter) {
        this.newsletter = newsletter;
    }
}
