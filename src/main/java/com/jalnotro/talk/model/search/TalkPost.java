package com.jalnotro.talk.model.search;

import at.rags.morpheus.Resource;

import com.google.gson.annotations.SerializedName;

/**
 * A matching post of a search result (JSON:API type "TalkPost").
 */
public class TalkPost extends Resource {
    @SerializedName("nick")
    private String nick;
    @SerializedName("text")
    private String text;

    public String getNick() {
        return nick;
    }

    public String getText() {
        return text;
    }
}
