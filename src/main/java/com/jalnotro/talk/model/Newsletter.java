/*
 * Holds one newsletter's data as Gson reads it from JSON, including a list of Children, and is
 * marked @Parcel so Newsletter$$Parcelable can carry it through Parcels. The fields are private
 * and are filled by Gson, by the setters, or by the parcel reader using each field's name.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Newsletter {
    @SerializedName("children")
    private ArrayList<Children> children;
    @SerializedName("description")
    private String description;
    @SerializedName("frequency")
    private String frequency;
    @SerializedName("id")
    private String id;
    /**
     * The JSON key is image, but the parcel code looks this field up by its Java name imageURL, so
     * both names matter.
     */
    @SerializedName("image")
    private String imageURL;
    /**
     * Parceled under the name isSubscribed; setSubscribed writes this field.
     */
    @SerializedName("is_subscribed")
    private boolean isSubscribed;
    @SerializedName("long_description")
    private String longDescription;
    @SerializedName("section")
    private String section;

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public ArrayList<Children> getChildren() {
        return children;
    }

    public String getDescription() {
        return description;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getSection() {
        return section;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setChildren(ArrayList<Children> children) {
        this.children = children;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
