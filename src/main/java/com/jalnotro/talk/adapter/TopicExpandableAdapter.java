/*
 * Shows a two-level expandable list: parent items are category rows and child items are topic
 * rows. The ExpandableRecyclerAdapter base class tracks expansion and item positions from the
 * parent list passed to super. This class only inflates the two row layouts and passes each item
 * to its holder's bind method.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.jalnotro.talk.R;
import com.jalnotro.talk.model.CategoryItem;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.viewholder.CategoryViewHolder;
import com.jalnotro.talk.viewholder.TopicViewHolder;

import java.util.List;

public class TopicExpandableAdapter extends ExpandableRecyclerAdapter<CategoryViewHolder, TopicViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;

    public TopicExpandableAdapter(Context context, List<? extends ParentListItem> cat, List<TopicItem> sections) {
        super(cat);
        mContext = context;
        // The inflater is created only when a context is given, and both create methods depend on
        // it.
        if(context != null){
            mInflater = LayoutInflater.from(context);
        }

    }

    @Override
    public CategoryViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View sectionView = mInflater.inflate(R.layout.list_item_category, parentViewGroup, false);
        return new CategoryViewHolder(sectionView);
    }

    @Override
    public TopicViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View topicView = mInflater.inflate(R.layout.list_item_topic, childViewGroup, false);
        // The adapter's stored context is passed in to the topic holder, unlike the category
        // holder, which gets only its view.
        return new TopicViewHolder(mContext, topicView);
    }

    @Override
    public void onBindParentViewHolder(CategoryViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        // Each parent item must be a CategoryItem. Any other ParentListItem type throws
        // ClassCastException here.
        CategoryItem category = (CategoryItem) parentListItem;
        parentViewHolder.bindViewHolder(category);

    }

    @Override
    public void onBindChildViewHolder(TopicViewHolder childViewHolder, int position, Object childListItem) {
        // Each child object must be a TopicItem, or the cast throws ClassCastException.
        TopicItem topic = (TopicItem) childListItem;
        childViewHolder.bindTopicHolder(topic);

    }
}
