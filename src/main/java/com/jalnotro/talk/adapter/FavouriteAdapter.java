/*
 * Lists favourite topics by name. Tapping a name opens TopicThreadsActivity with the whole
 * TopicItem wrapped by Parceler under the "TopicItem" extra. The list is kept by reference from
 * the constructor and must not be null, because getItemCount reads its size.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.TopicThreadsActivity;
import com.jalnotro.talk.model.TopicItem;

import java.util.List;

import org.parceler.Parcels;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    private List<TopicItem> mTopics;
    private Context mContext;

    // data is passed into the constructor
    public FavouriteAdapter(Context context, List<TopicItem> data) {
        // This stored context, not the view's context, starts TopicThreadsActivity when a name is
        // tapped.
        this.mContext = context;
        this.mTopics = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.favTextView);
        }

    }

    @Override
    public FavouriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.list_item_favourite, parent, false);

        return new FavouriteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavouriteAdapter.ViewHolder holder, final int position) {

        // Bind the data here to display in UI
        TopicItem currentModel = mTopics.get(position);

        // A row with a null name gets no new text and no new listener, so a reused holder keeps
        // the text and click target it had before.
        if (currentModel.getName() != null) {

            holder.mTextView.setText(currentModel.getName());
            // The lambda captures this row's TopicItem, so each bind replaces the listener with
            // one for the current item.
            holder.mTextView.setOnClickListener(view -> {
                Intent threadsIntent = new Intent(mContext, TopicThreadsActivity.class);
                threadsIntent.putExtra("TopicItem", Parcels.wrap(currentModel));
                mContext.startActivity(threadsIntent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTopics.size();
    }
}
