/*
 * Shows the threads returned by a hidden-threads request in a single-column list. onCreate binds
 * the views and calls initUI, which sets up the list and toolbar, starts a spinner and then calls
 * loadData. The request's callback does one of two things. On success it copies the items into
 * mCurrentThreads, and populateUIWithData gives them to an ActiveThreadsAdapter. On failure it
 * shows a toast. Both paths stop and hide the spinner, which is the state they share.
 */
package com.jalnotro.talk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalnotro.talk.R;
import com.jalnotro.talk.adapter.ActiveThreadsAdapter;
import com.jalnotro.talk.listener.ToolbarBackClickListener;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.request.HiddenThreadsRequest;
import com.jalnotro.talk.response.ThreadsResponse;

import java.util.ArrayList;
import java.util.List;

public class HiddenThreadsActivity extends AppCompatActivity {
    @BindView(R.id.threadRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.fabMenu)
    public FloatingActionButton mFabMenu;

    /**
     * Started in initUI and stopped by whichever request callback runs, so it stays visible while
     * the request is in flight.
     */
    private CircularProgressView circularProgressView;
    /**
     * The last response received; it is assigned only in the success callback.
     */
    private ThreadsResponse mData;
    /**
     * The list given to the adapter; each successful response rebuilds it from scratch, so a
     * repeated loadData replaces the rows instead of appending to them.
     */
    private List<Threads> mCurrentThreads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thread);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must come after setContentView so the annotated fields can find their views; initUI
        // dereferences mFabMenu, which would still be null before this.
        ButterKnife.bind(this);

        initUI();
    }

    private void initUI() {
        mRecyclerView = findViewById(R.id.threadRecyclerView);
        // A span count of 1 makes the grid lay out items in one column, like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setClickable(false);

        // The floating menu in the thread layout is hidden on this screen.
        mFabMenu.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbarForThread);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle("Hidden Threads");
        toolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        toolbar.invalidate();
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));

        // The spinner keeps running until populateUIWithData or a failed request stops and hides it.
        circularProgressView = findViewById(R.id.progress);
        circularProgressView.setVisibility(View.VISIBLE);
        circularProgressView.startAnimation();

        // Called last, so the spinner is already running when the request starts.
        loadData();
    }

    private void populateUIWithData() {
        mRecyclerView.setAdapter(new ActiveThreadsAdapter(this, mCurrentThreads, true));

        circularProgressView.stopAnimation();
        circularProgressView.setVisibility(View.GONE);
    }

    public void loadData() {
        new HiddenThreadsRequest(this).getHiddenThreads(new HiddenThreadsRequest.HiddenThreadsFeedback() {
            @Override
            public void onHiddenRequestFailed(Exception e) {
                circularProgressView.stopAnimation();
                circularProgressView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong there, please try again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onHiddenRequestReceived(ThreadsResponse data) {
                // For a response with 3 items the loop copies indexes 0, 1 and 2 in order; an
                // empty response leaves the list empty, and the spinner is still hidden by
                // populateUIWithData.
                mCurrentThreads = new ArrayList<>();
                mData = data;

                for(int i =0; i < mData.getItems().size(); i++){
                    mCurrentThreads.add(mData.getItem(i));
                }

                populateUIWithData();
            }
        });
    }

}
