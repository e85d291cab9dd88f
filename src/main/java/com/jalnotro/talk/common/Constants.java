package com.jalnotro.talk.common;

import java.util.regex.Pattern;

public class Constants {

    /**
     * The forum server, from the setting "talk.baseUrl". It ends in "/", so callers append
     * "api/...", "oauth/token" or "talk/..." directly.
     */
    public static String BASE_URL() {
        return System.getProperty("talk.baseUrl", "https://www.parenting-forum.example/");
    }

    /**
     * "&desired_post=" plus the id of the post a thread should open at, set by the list adapters
     * when a thread is opened. It stays "&desired_post=" when there is no such post.
     */
    public static String BOOKMARK_URL = "&desired_post=";

    /**
     * Matches the 11-character video id of a YouTube link (youtu.be/ID, watch?v=ID, embed/ID),
     * so the whole match is the id.
     */
    public static final Pattern YOUTUBE_PATTERN =
            Pattern.compile("(?<=youtu\\.be/|watch\\?v=|/embed/|/v/)[A-Za-z0-9_-]{11}");
}
