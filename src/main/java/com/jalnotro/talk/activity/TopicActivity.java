/*
 * Shows the topics of one category in a single-column list and opens the thread list of the topic
 * the user taps. onCreate sets the layout and calls initUI, which reads the category from the
 * launching intent, attaches the tap listener and starts loadData. The data factory's callback
 * stores the response in mData, and populateUIWithData then fills the title and builds the
 * adapter. mTopicItems keeps the same order as the adapter, so a tapped position maps straight to
 * its topic. The category is also written to saved state under "Topics".
 */
package com.jalnotro.talk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.TopicAdapter;
import com.jalnotro.talk.dataaccess.TopicFeedDataFactory;
import com.jalnotro.talk.model.CategoryItem;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.response.TopicResponse;
import com.jalnotro.talk.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.parceler.Parcels;

public class TopicActivity extends AppCompatActivity {
    /**
     * Category whose topics are listed, unwrapped from a Parceler parcel; it is null until initUI
     * runs.
     */
    private CategoryItem mCategory;
    private RecyclerView mRecyclerView;
    private TopicResponse mData;
    /**
     * Same list and order as the adapter's rows, so a tap position indexes straight into it.
     */
    private ArrayList<TopicItem> mTopicItems;

    public TopicActivity() {
    }

    private void initUI() {
        mRecyclerView = findViewById(R.id.topicsRecyclerView);
        // A grid with a single span lays the topics out as one column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Must run before loadData, which reads the category id for the request.
        mCategory = Parcels.unwrap(getIntent().getParcelableExtra("TopicItem"));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            showItemSelectedAtPosition(position);
        }));
        loadData();
    }

    private void loadData() {
        TopicFeedDataFactory topicFeedDataFactory = new TopicFeedDataFactory(this);
        // Results come back through this callback, not as a return value, so the list is filled
        // later.
        topicFeedDataFactory.getTopicFeed(mCategory.getId(), new TopicFeedDataFactory.TopicFeedDataFactoryCallback() {
            @Override
            public void onTopicDataFailed(Exception e) {
            }

            @Override
            public void onTopicDataReceived(TopicResponse response) {
                // Stored in the field because populateUIWithData reads mData and not a parameter.
                mData = response;
                populateUIWithData();
            }
        });
    }

    private void populateUIWithData() {
        TextView categoryTitle = this.findViewById(R.id.categoryText);
        if (this.mCategory != null && this.mCategory.getName() != null) {
            categoryTitle.setText(mCategory.getName());
        }
        // Entries without a topic item are left out of the adapter, so a tapped row is looked up
        // in this list and not in mData.
        ArrayList<TopicItem> topics = new ArrayList<>();

        for(int i = 0; i <= mData.getItems().size(); ++i) {
            if (this.mData != null && this.mData.getItem(i) != null && this.mData.getItem(i).getTopicItem() != null) {
                topics.add(this.mData.getItem(i).getTopicItem());
            }
        }

        mTopicItems = topics;
        // Each call sets a fresh adapter, replacing any earlier one.
        mRecyclerView.setAdapter(new TopicAdapter(this, topics));
    }

    private void showItemSelectedAtPosition(int position) {
        // The adapter position equals the index into mTopicItems, since both were built from the
        // same list.
        TopicItem selectedTopic = mTopicItems.get(position);
        Intent intent = new Intent(this, TopicThreadsActivity.class);
        // Uses the "TopicItem" key that TopicThreadsActivity reads in its initUI.
        intent.putExtra("TopicItem", Parcels.wrap(selectedTopic));
        this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initUI();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            // Reads back the key that onSaveInstanceState writes.
            mCategory = Parcels.unwrap(savedInstanceState.getParcelable("Topics"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Parceler wraps the category because a Bundle only holds Parcelables.
        outState.putParcelable("Topics", Parcels.wrap(mCategory));
    }
}
