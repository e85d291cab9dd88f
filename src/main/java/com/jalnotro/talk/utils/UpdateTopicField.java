/*
 * Callback that passes a chosen TopicItem to whatever displays it.
 */
package com.jalnotro.talk.utils;

import com.jalnotro.talk.model.TopicItem;

public interface UpdateTopicField {
    void updateMyText(TopicItem item);
}
