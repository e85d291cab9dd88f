package com.jalnotro.talk.response;

import com.google.gson.annotations.SerializedName;
import com.jalnotro.talk.model.Topics;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class TopicResponse {

    @SerializedName("topics")
    public ArrayList<Topics> topics = new ArrayList<>();

    /**
     * Positions at or past size() give null, so an empty list returns null for position 0.
     */
    public Topics getItem(int position) {
        // Make sure position being selected is within range otherwise return null;
        return topics.size()-1 >= position ? topics.get(position) : null;
    }

    public ArrayList<Topics> getItems() {
        return topics;
    }

}
