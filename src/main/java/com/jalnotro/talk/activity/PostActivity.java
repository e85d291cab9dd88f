/*
 * Hosts a single PostsFragment in R.id.content_frame and decides where its ThreadItem comes from.
 * The source is a parceled search result, a thread fetched by id for a deep link, or the
 * "ThreadFromCompose" extra. onCreate tests these in that order, and skips all of them when the
 * fragment manager already holds a fragment. The rate-the-app prompt check runs on every onCreate
 * whichever branch is taken.
 */
package com.jalnotro.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnotro.talk.R;
import com.jalnotro.talk.fragment.PostsFragment;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.APIUtils;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.RateThisApp;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostActivity extends AppCompatActivity {

    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;
    /**
     * The thread handed to PostsFragment.newInstance by the search, compose and plain load paths;
     * the deep-link path passes its thread directly instead.
     */
    private ThreadItem mThreadItem;

    /**
     * This is static, so it outlives the intent. createIntentFromSearch sets it and onCreate clears
     * it once the search branch has been taken.
     */
    private static boolean fromSearch = false;
    private static String mThreadID;

    /**
     * The item is wrapped with Parceler under "ThreadItem", which is where onCreate's search
     * branch unwraps it.
     */
    public static Intent createIntentFromSearch(Context context, ThreadItem item) {
        Intent i = new Intent(context, PostActivity.class);
        i.getData();
        i.putExtra("ThreadItem", Parcels.wrap(item));
        fromSearch = true;
        return i;
    }


    private void loadPostFragment() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.content_frame, PostsFragment.newInstance(mThreadItem)).commitAllowingStateLoss();

    }

    /**
     * The reply id is added to the arguments bundle that newInstance created; if newInstance set
     * no arguments, the reply id is silently dropped.
     */
    private void loadPostFragmentFromDeepLink(ThreadItem item, int replyId) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = PostsFragment.newInstance(item);
        Bundle args = fragment.getArguments();
        if (args != null) {
            args.putInt("replyId", replyId);

        }
        fragment.setArguments(args);
        // This commit runs from a Retrofit callback that can arrive after the activity's state has
        // been saved, and commitAllowingStateLoss does not throw in that case.
        mFragmentTransaction.add(R.id.content_frame, fragment).commitAllowingStateLoss();

    }


    /**
     * Does the same as loadPostFragment, adding a new PostsFragment for mThreadItem.
     */
    private void loadPostFragmentFromSearch() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.content_frame, PostsFragment.newInstance(mThreadItem)).commitAllowingStateLoss();

    }

    private void loadPostFragmentWithThread() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.content_frame, PostsFragment.newInstance(mThreadItem)).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post);

        // This flag only chooses between loadPostFragmentWithThread and loadPostFragment in the
        // final branch.
        boolean fromNewThread = PrefData.readBoolean(PostActivity.this, "fromNewThread", false);

        boolean fromDeepLink = getIntent().getBooleanExtra("fromDeepLink", false);
        // Missing extras default to 0, so a deep link without a thread id requests
        // ".../threads/0".
        int threadId = getIntent().getIntExtra("threadId", 0);
        int replyId = getIntent().getIntExtra("replyId", 0);

        // Checking for an existing fragment first stops a second PostsFragment being stacked on
        // top of the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            // Recreated with saved state: the fragment manager has already restored the PostsFragment.
        } else if (fromSearch) {
            // Reset before use, so a later launch that is not from search does not take this
            // branch.
            fromSearch = false;
            mThreadItem = Parcels.unwrap(getIntent().getParcelableExtra("ThreadItem"));
            loadPostFragmentFromSearch();
        } else if (fromDeepLink) {

            // The request path is built from the thread id, so threadId 57 requests
            // "api/v1/forums/threads/57". The fragment is added only when the response body
            // carries a thread.
            APIUtils.loadSingleThread().loadSingleThread("api/v1/forums/threads/" + threadId).enqueue(new Callback<ThreadsResponse>() {
                @Override
                public void onResponse(Call<ThreadsResponse> call, Response<ThreadsResponse> response) {
                    if (response.body() != null && response.body().getThread() != null) {

                        loadDeepLinkFragment(PostActivity.this, response.body().getThread(), replyId);
                    }
                }

                @Override
                public void onFailure(Call<ThreadsResponse> call, Throwable t) {

                }
            });
        } else {
            mThreadItem = Parcels.unwrap(getIntent().getParcelableExtra("ThreadFromCompose"));

            if (fromNewThread) {
                loadPostFragmentWithThread();
            } else {
                loadPostFragment();
            }

        }

        new RateThisApp(this).rateApp();
    }

    /**
     * Gives the anonymous callback a way to reach the private loader, through the
     * PostActivity.this instance it passes in.
     */
    public static void loadDeepLinkFragment(PostActivity postActivity, ThreadItem threadItem, int replyID) {

        postActivity.loadPostFragmentFromDeepLink(threadItem, replyID);
    }

}
