/*
 * Gson wrapper that holds one emoticon under the JSON key "emoticon" and can be passed between
 * Android components.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Emoticons {

    @SerializedName("emoticon")
   public EmoticonItem emoticon;

    public EmoticonItem getEmoticon() {
        return emoticon;
    }
    public void setEmoticon(EmoticonItem emoticon) {
        this.emoticon = emoticon;
    }



}
