/*
 * Shows one text row per topic name in a RecyclerView. A null topic list is replaced by an empty
 * one, so getItemCount always has a list to measure.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.model.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private List<TopicItem> mTopic;

    /**
     * The context argument is not stored. Inflation uses the parent view's context instead.
     */
    public TopicAdapter(Context context, List<TopicItem> sections) {

        mTopic = sections;
        if (mTopic == null) {
            mTopic = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mTopic.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TopicItem topic = mTopic.get(position);
        // A null topic or a null name skips setText, so a reused holder keeps the text it last
        // showed.
        if (topic != null) {
            if (topic.getName() != null)
                holder.getTopicButton().setText(topic.getName());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView topicButton;

        public ViewHolder(final View itemView) {
            super(itemView);

            // The accessor below exposes this TextView, looked up by R.id.sectionTextView.
            topicButton = itemView.findViewById(R.id.sectionTextView);
        }

        public TextView getTopicButton() {
            return topicButton;
        }


    }

}
