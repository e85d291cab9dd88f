/*
 * Lists topics, each with a name and a favourite button. Tapping the name either hands the topic
 * back to NewThreadActivity, when the "topicsPlace" preference is "NEW_THREAD", or opens the topic
 * through BaseTopicActivity. The favourite button asks logged-out users to log in. For logged-in
 * users it flips the topic's flag at once and sends a request, whose callbacks update the label or
 * undo the flip. updateList replaces the whole list and redraws it.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.BaseTopicActivity;
import com.jalnotro.talk.activity.Login;
import com.jalnotro.talk.activity.NewThreadActivity;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.request.ApiRequests;
import com.jalnotro.talk.request.FavouriteTopicRequest;
import com.jalnotro.talk.response.UserDetailsResponse;
import com.jalnotro.talk.utils.PrefData;

import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {

    /**
     * Held by reference. updateList swaps in the caller's list, and getItemCount and
     * onBindViewHolder read from it.
     */
    public List<TopicItem> mTopicItems;
    public PrefData prefData;
    public Context mContext;
    public boolean isFavourite = false;


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTopicTextView;
        public Button mTopicFavButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mTopicTextView = itemView.findViewById(R.id.sectionTextView);
            mTopicFavButton = itemView.findViewById(R.id.favouriteTopicButton);
            new PrefData();
        }
    }

    public TopicListAdapter(Context context, List<TopicItem> topics) {
        mContext = context;
        mTopicItems = topics;
        prefData = new PrefData();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicItem topicItem = mTopicItems.get(position);
        if (topicItem != null) {
            // Read once per bind and captured by the click listener, so a later change to the
            // preference reaches a row only after that row is bound again.
            final String topicSource = PrefData.readString(mContext,"topicsPlace");
            holder.mTopicTextView.setText(topicItem.getName());
            // Set on every bind, as holders are reused across topics.
            holder.mTopicFavButton.setText(topicItem.getIsFavourite() ? "Remove Favourites" : "Add Favourites");
            holder.mTopicTextView.setOnClickListener((view)->{
                if(topicSource != null && topicSource.equals("NEW_THREAD")){
                    ((NewThreadActivity) mContext).setTopic(topicItem);
                    ((NewThreadActivity) mContext).finish();
                }else {
                    // Otherwise the topic screen is opened by the topic's id.
                    BaseTopicActivity.start(mContext, topicItem.getId());
                }
            });
            holder.mTopicFavButton.setOnClickListener((view)->{
                if (!UserManager.isLoggedIn()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("You're not logged in")
                            .setMessage("You need to be logged in to be able to save a topic to your favourites")
                            .setPositiveButton("Login", (dialog, which) -> {
                                Intent login = Login.createIntent(mContext);
                                mContext.startActivity(login);
                            })
                            .setNegativeButton("Close", (dialog, which) -> {
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // The model flips before the request is sent. The button text changes only on
                    // success, and a failure flips the model back to match the old text.
                    boolean isAddFavourite = !topicItem.getIsFavourite();
                    topicItem.setIsFavourite(isAddFavourite);
                    // isAddFavourite is true when the topic was not a favourite before the tap, so
                    // the request adds it. It is false when the request removes it.
                    ApiRequests.setFavouriteTopicRequest(mContext,topicItem.getId(), isAddFavourite, new FavouriteTopicRequest.FavouriteTopicRequestFeedback() {
                        @Override
                        public void onFavouriteTopicRequestReceived(UserDetailsResponse userDetailsResponse) {
                            // The label follows the value captured at tap time, not the model's
                            // current state. A holder rebound to another topic meanwhile is left
                            // alone; the topic's own row took its label from the model.
                            if (holder.getAdapterPosition() != mTopicItems.indexOf(topicItem)) {
                                // Example: the tapped topic sits at index 3 but the holder now
                                // shows index 7, so 7 differs from 3 and the label is left as it
                                // is.
                                return;
                            }
                            if(isAddFavourite) {
                                holder.mTopicFavButton.setText("Remove Favourites");
                            }else {
                                holder.mTopicFavButton.setText("Add Favourites");
                            }

                        }
                        @Override
                        public void onFavouriteTopicRequestFailed(Exception exception) {
                            // The failure path does not touch the label, which was never changed.
                            topicItem.setIsFavourite(!isAddFavourite);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTopicItems.size();
    }

    /**
     * notifyDataSetChanged rebinds all visible rows from the new list, and each rebind sets the
     * favourite label from the model again.
     */
    public void updateList(List<TopicItem> list) {
        mTopicItems = list;
        notifyDataSetChanged();
    }
}
