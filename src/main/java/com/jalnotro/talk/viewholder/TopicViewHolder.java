/*
 * Child row of the expandable topic list showing one topic's name and a star for favouriting it.
 * On bind it reads the stored favourites to set the star, and the stored topicsPlace value to
 * decide what a tap on the name does: open the topic's threads, or, when it is fromCompose, store
 * the topic as the selection and hand it to NewThreadActivity. The star's click handler keeps
 * isFavourite and the stored favourites in step.
 */
package com.jalnotro.talk.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.google.gson.Gson;
import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.NewThreadActivity;
import com.jalnotro.talk.activity.TopicThreadsActivity;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.utils.PrefData;

import org.parceler.Parcels;

import java.util.ArrayList;

public class TopicViewHolder extends ChildViewHolder {

    public Context mContext;
    private TextView mTopicTextView;
    private Button mTopicFavButton;
    /**
     * Used for the favourites calls, which this class makes on an instance, while string reads and
     * writes go through PrefData's static methods.
     */
    private PrefData sharedPreferences;
    private boolean isFavourite = false;

    public TopicViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;
        mTopicTextView = itemView.findViewById(R.id.sectionTextView);
        mTopicFavButton = itemView.findViewById(R.id.favouriteTopicButton);
        sharedPreferences = new PrefData();
    }

    public void bindTopicHolder(TopicItem topicItem) {

        // Read once per bind and captured by the click handler, so a later change to topicsPlace
        // takes effect only after the row is rebound.
        String fromWhere = PrefData.readString(mContext,"topicsPlace");

        mTopicTextView.setText(topicItem.getName());
        ArrayList<TopicItem> favourites = sharedPreferences.getFavourites(mContext);
        // A missing list counts as not favourite; membership relies on TopicItem's equals.
        isFavourite = favourites != null && favourites.contains(topicItem);
        mTopicFavButton.setBackgroundResource(isFavourite ? R.drawable.ic_star_white : R.drawable.ic_star_border_white_24dp);

        mTopicTextView.setOnClickListener(view -> {

            Intent intent;
            // fromHome and any other value, null included, open TopicThreadsActivity; only
            // fromCompose stays on the current screen and returns before any intent is started.
            if (fromWhere != null && fromWhere.equalsIgnoreCase("fromHome")){
                intent = new Intent(mContext, TopicThreadsActivity.class);
            } else if (fromWhere != null && fromWhere.equalsIgnoreCase("fromCompose")){
                // The topic is stored as JSON under SelectedTopic before the screen is updated.
                PrefData.writeString(mContext,"SelectedTopic",new Gson().toJson(topicItem));
                setTopic(mContext, topicItem);
                return;
            } else {
                intent = new Intent(mContext, TopicThreadsActivity.class);
            }

            intent.putExtra("TopicItem",Parcels.wrap(topicItem));
            mContext.startActivity(intent);
        });

        mTopicFavButton.setOnClickListener(view -> {
            // Favourite state is read from the stored favourites on each bind. Each click flips it
            // and updates the stored favourites, the star icon and a toast.
            if (!isFavourite) {
                sharedPreferences.addFavourite(mContext,topicItem);
                mTopicFavButton.setBackgroundResource(R.drawable.ic_star_white);
                Toast.makeText(mContext, topicItem.getName() + " added to 'My Favourite Topics'", Toast.LENGTH_SHORT).show();
                isFavourite = true;
            } else {
                sharedPreferences.removeFavourite(mContext,topicItem);
                mTopicFavButton.setBackgroundResource(R.drawable.ic_star_border_white_24dp);
                Toast.makeText(mContext, topicItem.getName() + " removed from 'My Favourite Topics'", Toast.LENGTH_SHORT).show();
                isFavourite = false;
            }
        });
    }

    /**
     * When the context is not a NewThreadActivity, only the stored selection from the click
     * remains.
     */
    private void setTopic(Context context, TopicItem item) {

        if (context instanceof NewThreadActivity){
            ((NewThreadActivity) context).updateMyText(item);
        }
    }
}
