/*
 * Pairs a single TopicItem with the JSON key "topic", the per-item shape
 * TopicItem.loadTopicsToLocalCache reads from a TopicResponse.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Wrapper for {@link TopicItem}
 */
@Parcel
public class Topics {

    @SerializedName("topic")
    public TopicItem topicItem;

    public TopicItem getTopicItem() {
        return topicItem;
    }

    public void setTopicItem(TopicItem topicItem) {
        this.topicItem = topicItem;
    }
}
