/*
 * Category row for an expandable list, with its topics as the child rows. Gson fills name, id and
 * topicItems from JSON. Parceler rebuilds the object through the annotated constructor, because it
 * has no no-argument constructor.
 */
package com.jalnotro.talk.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class CategoryItem implements ParentListItem {
    @SerializedName("name")
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("id")
    public String id;

    /**
     * The property name "topicItems" matches the constructor parameter, so Parceler links this
     * getter to that argument.
     */
    @ParcelProperty("topicItems")
    public List<TopicItem> getTopicItems() {
        return mTopicItems;
    }

    public void setTopicItems(List<TopicItem> mTopicItems) {
        this.mTopicItems = mTopicItems;
    }

    @SerializedName("topicItems")
    public List<TopicItem> mTopicItems = new ArrayList<>();

    @Override
    public boolean isInitiallyExpanded() {
        // Categories start collapsed.
        return false;
    }

    @Override
    public List<?> getChildItemList() {
        // The expandable list reads a category's children from this list.
        return mTopicItems;
    }

    @ParcelConstructor
    public CategoryItem(@ParcelProperty("name") String name, @ParcelProperty("topicItems") List<TopicItem> topics){
        this.name = name;
        this.mTopicItems = topics;

        // A null topic list becomes an empty list, so this constructor never leaves the child list
        // null.
        if(topics == null) {
            this.mTopicItems = new ArrayList<>();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
