/*
 * Gson fills this from JSON fields "data", "threads" and "thread". Parceler's @Parcel lets
 * ThreadsResponse$$Parcelable read and write the public fields directly.
 */
package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.Data;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.Threads;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ThreadsResponse {

    @SerializedName("data")
    public Data data;

    @SerializedName("threads")
    public ArrayList<Threads> threadsList = new ArrayList<>();

    @SerializedName("thread")
    public ThreadItem thread;

    /**
     * With three threads, position 2 returns the last one and position 3 returns null.
     */
    public Threads getItem(int position) {
        // Make sure position being selected is within range otherwise return null;
        return threadsList.size()-1 >= position ? threadsList.get(position) : null;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change this response.
     */
    public ArrayList<Threads> getItems() {
        return threadsList;
    }

    public ThreadItem getThread() {
        return thread;
    }
}
