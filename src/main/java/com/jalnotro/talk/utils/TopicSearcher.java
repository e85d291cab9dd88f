/*
 * Linear search returning the TopicItem of the first entry whose topic URL equals topicName, or
 * null when nothing matches or the list is empty; topicName must not be null.
 */
package com.jalnotro.talk.utils;

import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.model.Topics;

import java.util.List;

public class TopicSearcher {

    public static TopicItem findTopic(List<Topics> topicsList, String topicName) {


        for (Topics item : topicsList) {
            if(topicName.equals(item.getTopicItem().getTopicURL())) {
                return item.getTopicItem();
            }
        }


        return null;
    }
}
