/*
 * Holds one talk thread from a JSON:API search response as Morpheus fills it. Attributes go into
 * the plain string fields by their serialized names, while the "topic" and "posts" relationships
 * become a linked SearchTopic and a list of TalkPost.
 */
package com.jalnotro.talk.model.search;

import at.rags.morpheus.Annotations.Relationship;
import at.rags.morpheus.Resource;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTalkThread extends Resource {
    @SerializedName("name")
    private String name;
    /**
     * Filled from the "topic" relationship; NewGsonRequest registers SearchTopic under type
     * "Topic" so Morpheus can build this object.
     */
    @Relationship("topic")
    private SearchTopic searchTopic;
    @Relationship("posts")
    private List<TalkPost> talkPosts;
    /**
     * Kept as the raw string from the response; nothing here parses it as a date.
     */
    @SerializedName("created")
    private String created;
    @SerializedName("first_nick")
    private String first_nick;
    @SerializedName("thread_view")
    private String thread_view;

    public String getCreated() {
        return created;
    }

    public String getFirst_nick() {
        return first_nick;
    }

    public String getName() {
        return name;
    }

    public SearchTopic getSearchTopic() {
        return searchTopic;
    }

    public List<TalkPost> getTalkPosts() {
        return talkPosts;
    }

    public String getThread_view() {
        return thread_view;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFirst_nick(String first_nick) {
        this.first_nick = first_nick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchTopic(SearchTopic searchTopic) {
        this.searchTopic = searchTopic;
    }

    public void setTalkPosts(List<TalkPost> talkPosts) {
        this.talkPosts = talkPosts;
    }

    public void setThread_view(String thread_view) {
        this.thread_view = thread_view;
    }
}
