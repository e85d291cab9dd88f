package com.jalnotro.talk.model.search;

import at.rags.morpheus.Resource;

import com.google.gson.annotations.SerializedName;

/**
 * The topic of a search result (JSON:API type "Topic").
 */
public class SearchTopic extends Resource {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
