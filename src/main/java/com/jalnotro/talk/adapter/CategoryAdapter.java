/*
 * Shows the names of a list of CategoryItem, one TextView per row, from the list given to the
 * constructor. Rows get no click handling here. The list is read by reference, so later changes to
 * it show only after the caller notifies the adapter.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.model.CategoryItem;
import com.jalnotro.talk.response.TopicResponse;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private TopicResponse mTopics;
    private List<CategoryItem> mData;
    private List<String> mTopicItems;

    // data is passed into the constructor
    public CategoryAdapter(Context context, List<CategoryItem> data) {
        // The list must not be null, because the constructor and getItemCount call size() on it
        // directly.
        this.mData = data;

        for (int i = 0; i < mData.size(); i++ ) {
            SparseBooleanArray array = new SparseBooleanArray();
            array.append(i, false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.sectionTextView);
        }
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.list_item_category, parent, false);

        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Bind the data here to display in UI
        CategoryItem currentModel = mData.get(position);

        // A null item or a null name leaves the row's text unchanged, so a reused holder keeps
        // what it showed before.
        if (currentModel != null && currentModel.getName() != null ) {

            holder.mTextView.setText(currentModel.getName());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
