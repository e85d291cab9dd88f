/*
 * Opens one discussion thread in a PostsFragment, picked from a list of threads that is either
 * fetched fresh or read back as JSON from preferences. onCreate takes the position and thread id
 * from the extras that createIntent writes, then initUI reads the "fromNewThread" flag. loadData
 * then picks the source from the preference key that matches the active title and hands the list
 * to populateUIWithData, which adds the fragment to R.id.fragment_container. updateThread writes
 * an edited ThreadItem back into the cached JSON list stored under that same key.
 */
package com.jalnotro.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnotro.talk.R;
import com.jalnotro.talk.dataaccess.ThreadFeedDataFactory;
import com.jalnotro.talk.fragment.PostsFragment;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.PrefData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PagerThreadsActivity extends AppCompatActivity {
    /**
     * Extra keys shared by createIntent, which writes them, and onCreate, loadData and
     * updateThread, which read them.
     */
    private static final String KEY_ACTIVE_TITLE = "ActiveTitle";
    private static final String KEY_POSITION = "position";
    private static final String KEY_THREAD_ID = "thread_id";

    /**
     * Index into mCurrentThreads, defaulting to 0 when the extra is absent; it is used whenever
     * threadId is null or matches no thread.
     */
    private int mPosition;
    private String threadId;
    private ThreadsResponse mData;
    /**
     * Either rebuilt from a network response or deserialized from the cached JSON, depending on
     * the branch taken in loadData.
     */
    private List<Threads> mCurrentThreads;
    private boolean fromNewThread;

    /**
     * The active title is later mapped by PrefData.Key.keyForTitle to the preference key that
     * holds the cached thread list, so it must be a title that method recognises or nothing is
     * shown.
     */
    public static Intent createIntent(Context context, int position, String activeTitle, String id) {
        Intent i = new Intent(context, PagerThreadsActivity.class);
        i.putExtra(KEY_POSITION, position);
        i.putExtra(KEY_THREAD_ID, id);
        i.putExtra(KEY_ACTIVE_TITLE, activeTitle);
        return i;
    }

    private void initUI() {
        fromNewThread = PrefData.readBoolean(PagerThreadsActivity.this, "fromNewThread", false);
        loadData();
    }

    private void loadData() {
        // A title with no matching key leaves both branches skipped, so no list is loaded and no
        // fragment is added.
        PrefData.Key key = PrefData.Key.keyForTitle(getIntent().getStringExtra(KEY_ACTIVE_TITLE));
        if (key != null) {
            // Only the Active Threads list goes to the network, and only when the user came from
            // creating a new thread; every other case reads the cached copy.
            if (key == PrefData.Key.ActiveThreads && fromNewThread) {

                new ThreadFeedDataFactory(this).getActiveThreadFeed(new ThreadFeedDataFactory.ThreadFeedDataFactoryCallback() {
                    @Override
                    public void onThreadDataReceived(ThreadsResponse threadsResponse) {
                        mData = threadsResponse;
                        mCurrentThreads = new ArrayList<>();
                        // Copies the response's items into a fresh list; the check below drops
                        // nulls before populateUIWithData indexes into it.
                        for (int i = 0; i <= (mData != null ? mData.getItems().size() : 0); i++) {

                            if (mData != null && mData.getItem(i) != null) {
                                mCurrentThreads.add(mData.getItem(i));
                            }
                        }
                        populateUIWithData();
                    }

                    @Override
                    public void onThreadDataFailed(Exception e) {

                    }
                });

            } else {
                String jsonString = PrefData.readString(PagerThreadsActivity.this, key.id());
                // Gson needs the full generic type List<Threads>, which type erasure hides from a
                // plain class literal, so it is captured with an anonymous TypeToken.
                Type listType = new TypeToken<List<Threads>>() {
                }.getType();
                Gson gson = new Gson();

                mCurrentThreads = gson.fromJson(jsonString, listType);


                populateUIWithData();
            }
        }
    }

    /**
     * Prefers the thread whose id equals threadId and falls back to position mPosition. For
     * example, with threadId "42" absent from the list and mPosition 3, the fourth item is shown.
     * mCurrentThreads must already be set before this runs.
     */
    private void populateUIWithData() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        PostsFragment postsFragment = null;

        if (threadId != null) {
            for (Threads item : mCurrentThreads) {
                // Ids are compared as strings and the first match wins.
                if (item.getThreadItem().getId().equals(threadId)) {
                    postsFragment = PostsFragment.newInstance(item.getThreadItem());
                    break;
                }
            }

            if (postsFragment == null) {
                postsFragment = PostsFragment.newInstance(mCurrentThreads.get(mPosition).getThreadItem());
            }

            fragmentManager.beginTransaction().add(R.id.fragment_container, postsFragment, "TAG").commit();
        } else {
            postsFragment = PostsFragment.newInstance(mCurrentThreads.get(mPosition).getThreadItem());
            fragmentManager.beginTransaction().add(R.id.fragment_container, postsFragment, "TAG").commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_pager);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        mPosition = intent.getIntExtra(KEY_POSITION, 0);
        threadId = intent.getStringExtra(KEY_THREAD_ID);
        // initUI must come after mPosition and threadId are read, because in the cached branch
        // populateUIWithData runs synchronously and uses both.
        initUI();
    }

    /**
     * Replaces the matching entries in the cached list for the current key and saves it again. For
     * example, with cached ids 1, 2 and 3 and a threadItem with id 2, entry 2 is swapped and the
     * whole list is written back as JSON; with id 9 nothing matches and nothing is written.
     */
    public void updateThread(ThreadItem threadItem) {


        if (threadItem != null) {
            if (PrefData.getPreferences(this) != null) {
                PrefData.Key key = PrefData.Key.keyForTitle(getIntent().getStringExtra(KEY_ACTIVE_TITLE));

                if (key != null) {
                    String jsonString = PrefData.readString(PagerThreadsActivity.this, key.id());
                    Type listType = new TypeToken<List<Threads>>() {
                    }.getType();
                    Gson gson = new Gson();

                    List<Threads> itemlist = gson.fromJson(jsonString, listType);

                    boolean updateSuccess = false;
                    // An empty cached list is left untouched.
                    if (itemlist.size() > 0) {
                        for (Threads item : itemlist) {
                            // Null entries and entries without a ThreadItem are skipped, and the
                            // loop does not stop at the first hit, so duplicates of the id are all
                            // replaced.
                            if (item != null && item.getThreadItem() != null && item.getThreadItem().getId().equals(threadItem.getId())) {
                                item.setThreadItem(threadItem);
                                updateSuccess = true;
                            }
                        }


                        if (updateSuccess) {
                            String json = new Gson().toJson(itemlist);
                            if (PrefData.getPreferences(PagerThreadsActivity.this) != null) {

                                PrefData.writeString(PagerThreadsActivity.this, key.id(), json);
                            }
                        }
                    }
                }
            }
        }

    }

}
