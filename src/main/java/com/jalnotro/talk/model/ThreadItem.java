/*
 * Holds one discussion thread's data, which Gson parses and ThreadItem$$Parcelable carries. The
 * post count and the bookmark arrive as strings and are turned into ints on demand, with a parse
 * failure giving 0; getNum_posts_string returns the raw post count.
 */
package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ThreadItem {

    @SerializedName("thread_url")
    public String thread_url;

    @SerializedName("last_post")
    public String last_post;

    @SerializedName("name")
    public String name;

    /**
     * watched is an int, not a boolean, and passes through the parcel as its raw value.
     */
    @SerializedName("watched")
    public int watched;

    @SerializedName("num_posts")
    public String num_posts;

    @SerializedName("topic_name")
    public String topic_name;

    @SerializedName("id")
    public String id;

    @SerializedName("topic_url")
    public String topic_url;

    @SerializedName("has_new_posts")
    public boolean hasNewPosts;

    @SerializedName("first_post_id")
    public String first_post_id;

    @SerializedName("topic_id")
    public String topic_id;

    @SerializedName("sticky")
    public boolean sticky;

    /**
     * Kept as the raw string from JSON; getBookmark interprets it.
     */
    @SerializedName("bookmark")
    private String bookmark;

    /**
     * Returns 0 for null, empty, "0" or "false", and otherwise parses the text: "3" gives 3, while
     * "true" or "abc" throw NumberFormatException and also give 0.
     */
    public int getBookmark() {
        try {
            return bookmark != null && !bookmark.isEmpty() && !bookmark.equals("0") && !bookmark.equals("false") ? Integer.parseInt(bookmark) : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getFirst_post_id() {
        return first_post_id;
    }

    public String getId() {
        return id;
    }

    public String getLast_post() {
        return last_post;
    }

    public String getName() {
        return name;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both give 0, while "12" gives 12.
     */
    public int getNum_posts() {
        try {
            return Integer.parseInt(num_posts);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getNum_posts_string() {
        return num_posts;
    }

    public String getThread_url() {
        return thread_url;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public int getWatched() {
        return watched;
    }

    /**
     * Despite its name this is a setter: it overwrites hasNewPosts, while the overload with no
     * argument reads it.
     */
    public void hasNewPosts(boolean hasNewPosts) {
        this.hasNewPosts = hasNewPosts;
    }

    public boolean hasNewPosts() {
        return hasNewPosts;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public void setFirst_post_id(String first_post_id) {
        this.first_post_id = first_post_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_post(String last_post) {
        this.last_post = last_post;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum_posts(String num_posts) {
        this.num_posts = num_posts;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setThread_url(String thread_url) {
        this.thread_url = thread_url;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }
}
