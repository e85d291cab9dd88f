package com.jalnotro.talk.response;

/**
 * Answer of a favourite-topic change (TopicListAdapter); none of its fields is read.
 */
public class UserDetailsResponse {
}
