/*
 * Gson model for one emoticon, with its code, a display name, an image URL and a list-visibility
 * flag. All values, including the id and the flag, are kept as strings. Parceler can pass it
 * between components.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class EmoticonItem {
    @SerializedName("code")
    public String code;
    /**
     * The visibility flag is held as raw JSON text, not as a boolean, so callers compare strings.
     */
    @SerializedName("show_in_list")
    public String show_in_list;
    @SerializedName("id")
    public String id;
    @SerializedName("display_name")
    public String display_name;
    @SerializedName("url")
    public String url;

    /**
     * The URL has both a field and accessors, while Gson and Parceler work on the public fields
     * directly.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShow_in_list() {
        return show_in_list;
    }

    public void setShow_in_list(String show_in_list) {
        this.show_in_list = show_in_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
