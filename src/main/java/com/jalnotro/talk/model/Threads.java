package com.jalnotro.talk.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * This is simple wrapper for a thread item
 */
@Parcel
public class Threads {

    /**
     * Gson fills this from the JSON key "thread", so the Java field name can change without
     * touching the JSON.
     */
    @SerializedName("thread")
    public ThreadItem threadItem;

    public ThreadItem getThreadItem() {
        return threadItem;
    }

    public void setThreadItem(ThreadItem threadItem) {
        this.threadItem = threadItem;
    }
}
