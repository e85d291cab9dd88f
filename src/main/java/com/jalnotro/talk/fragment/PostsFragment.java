/*
 * Shows one thread's posts and lets the user load more pages, flip the order, filter to one user,
 * share and reply. onCreateView wires the views and first fetches emoticons; either outcome then
 * calls loadFirstPosts, which builds the adapter and requests the starting page, possibly the page
 * holding a given post. loadPage calls the Retrofit LoadPosts service, and postsLoaded merges each
 * answer into mLoadedPosts while tracking mFirstPage and mLastPage, the span of pages held.
 * showPosts derives the visible list from mLoadedPosts through the filter and flip flags on every
 * call, so those are view options over one shared list. A reply returns through onActivityResult
 * and reloads the page holding the new post.
 */
package com.jalnotro.talk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.NewPostActivity;
import com.jalnotro.talk.activity.PagerThreadsActivity;
import com.jalnotro.talk.adapter.PostsAdapter;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.dataaccess.EmoticonFeedDataFactory;
import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.model.PostItem;
import com.jalnotro.talk.model.Posts;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.response.EmoticonResponse;
import com.jalnotro.talk.response.PostResponse;
import com.jalnotro.talk.utils.APIUtils;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.StringUtils;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * The posts of one thread, loaded page by page (scrolling down loads the next page, "previous
 * posts" the page before the first one loaded), with the FAB menu for flip, share and reply.
 */
public class PostsFragment extends Fragment implements PostsAdapter.MentionedUsersListener {

    private static final String ARG_THREAD = "Threads";
    /**
     * Read in loadFirstPosts; a positive value opens the thread at that post.
     */
    private static final String ARG_REPLY_ID = "replyId";
    /**
     * Sent as per= on every request and used with mLastPage to tell whether more pages exist: with
     * 20 per page, last page 3 and 65 posts, 60 < 65, so reaching the end loads page 4.
     */
    private static final int POSTS_PER_PAGE = 20;
    /**
     * Request code that ties reply's startActivityForResult to onActivityResult.
     */
    private static final int REPLY_REQUEST = 700;

    public RecyclerView mRecyclerView;
    public Toolbar mToolbar;
    public TextView mThreadText;
    public TextView mFlipTextView;
    public TextView mShareTextView;
    public TextView mReplyTextView;
    public TextView mPostErrorMessage;
    public View mBackgroundView;
    public FloatingActionButton mFabMenu;
    public FloatingActionButton mFlipFab;
    public FloatingActionButton mShareFab;
    public FloatingActionButton mReplyFab;
    public AppBarLayout postAppBarLayout;
    public CollapsingToolbarLayout postCollapseToolbarLayout;
    public ViewGroup mainContainer;
    public CircularProgressView circularProgressView;
    public FloatingActionButton mBackToTop;
    public LinearLayout recyclerViewLayout;
    public LinearLayout opBackground;
    public View postTriangle;
    public TextView mShowPreviousPosts;
    public LinearLayout adContainer;
    public FrameLayout adView;

    /** True while only one user's posts are shown (the adapter's filter item). */
    public boolean dataIsFiltered = false;

    /** Retrofit service of the thread's posts; url is relative to the base URL. */
    public interface LoadPosts {
        @GET
        Call<PostResponse> loadPosts(@Header("Authorization") String authorization, @Url String url);
    }

    private Unbinder mUnbinder;
    private ThreadItem mThread;
    private PostsAdapter mAdapter;
    private List<Emoticons> mEmoticons;
    /** Every post loaded so far, in thread order. */
    private final ArrayList<PostItem> mLoadedPosts = new ArrayList<>();
    /**
     * Usernames reported by the adapter, accumulated over the view's life and passed to the reply
     * screen; the set drops duplicates.
     */
    private final Set<String> mMentionedUsers = new HashSet<>();
    /**
     * Lowest and highest page held in mLoadedPosts; both 0 before anything has loaded.
     */
    private int mFirstPage;
    private int mLastPage;
    /**
     * Total post count from the latest response; 0 until the first page arrives, which keeps the
     * scroll listener from asking for more.
     */
    private int mTotalPosts;
    /**
     * Set while a request is in flight so the scroll listener does not queue the same next page
     * again on every scroll event.
     */
    private boolean mIsLoading = false;
    /**
     * When true, shownPosts reverses the list so the last loaded post comes first.
     */
    private boolean mIsFlipped = false;
    private boolean mIsFabOpen = false;
    /**
     * Username whose posts are kept while dataIsFiltered is true.
     */
    private String mFilterUsername;

    /**
     * The thread is wrapped with Parceler so it can live in the fragment arguments; onCreateView
     * unwraps it.
     */
    public static PostsFragment newInstance(ThreadItem thread) {
        PostsFragment fragment = new PostsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_THREAD, Parcels.wrap(thread));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Must come before the listeners and loads below, since the title, share, reply and every
        // URL read mThread.
        mThread = Parcels.unwrap(requireArguments().getParcelable(ARG_THREAD));

        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(v -> requireActivity().finish());
        if (mThread.getName() != null) {
            mThreadText.setText(mThread.getName());
        }
        adContainer.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The back-to-top button appears once the first row has scrolled off.
                mBackToTop.setVisibility(layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
                // Loads the next page only when idle, when the pages held cannot cover the total
                // (mLastPage × 20 < mTotalPosts), and when the last row is visible. E.g. last page
                // 2 and 40 posts: 40 < 40 is false, so nothing loads.
                if (!mIsLoading && mLastPage * POSTS_PER_PAGE < mTotalPosts
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadPage(mLastPage + 1, null);
                }
            }
        });

        // Starts with the menu hidden; mIsFabOpen is still false, so no rotate animation plays.
        closeFabMenu();
        mFabMenu.setOnClickListener(v -> {
            if (mIsFabOpen) {
                closeFabMenu();
            } else {
                openFabMenu();
            }
        });
        mBackgroundView.setOnClickListener(v -> closeFabMenu());
        mFlipFab.setOnClickListener(v -> {
            closeFabMenu();
            // Flipping only toggles the flag and rebuilds the list from mLoadedPosts; nothing is
            // fetched again.
            mIsFlipped = !mIsFlipped;
            showPosts();
            mRecyclerView.scrollToPosition(0);
        });
        mShareFab.setOnClickListener(v -> {
            closeFabMenu();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, mThread.getName());
            share.putExtra(Intent.EXTRA_TEXT, StringUtils.INSTANCE.getThreadUrl(mThread));
            startActivity(Intent.createChooser(share, "Share thread"));
        });
        mReplyFab.setOnClickListener(v -> reply(null));
        mBackToTop.setOnClickListener(v -> mRecyclerView.scrollToPosition(0));
        mShowPreviousPosts.setVisibility(View.GONE);
        // Requests the page just before the earliest one held; postsLoaded shows this button only
        // while mFirstPage > 1.
        mShowPreviousPosts.setOnClickListener(v -> loadPage(mFirstPage - 1, null));
        mPostErrorMessage.setVisibility(View.GONE);

        // Posts wait for the emoticon list so the adapter receives it at creation; a failed
        // emoticon load still shows the posts, with mEmoticons left null.
        new EmoticonFeedDataFactory(getActivity()).getEmoticonFeed(new EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback() {
            @Override
            public void onEmoticonDataReceived(EmoticonResponse emoticonResponse) {
                mEmoticons = emoticonResponse.getItems();
                loadFirstPosts();
            }

            @Override
            public void onEmoticonDataFailed(Exception e) {
                loadFirstPosts();
            }
        });
        return view;
    }

    private void loadFirstPosts() {
        // The emoticon answer can arrive after the view is gone; then nothing is built.
        if (mRecyclerView == null) return;
        // Looks up the thread's topic in the locally cached topic map by its numeric id; a topic
        // missing from the map gives null.
        TopicItem topic = mThread.getTopic_id() != null
                ? TopicItem.allTopicsFromLocalCache(requireContext()).get(Integer.valueOf(mThread.getTopic_id())) : null;
        mAdapter = new PostsAdapter(getActivity(), this, new ArrayList<>(), mEmoticons, topic, this);
        mRecyclerView.setAdapter(mAdapter);
        // Start point, in order: a reply id from the arguments, then the post id after the first
        // '=' in Constants.BOOKMARK_URL when something follows it, else page 1. Both id cases pass
        // page 0 so the server chooses the page.
        int replyId = requireArguments().getInt(ARG_REPLY_ID, 0);
        if (replyId > 0) {
            loadPage(0, String.valueOf(replyId));
        } else if (!Constants.BOOKMARK_URL.endsWith("=")) {
            loadPage(0, Constants.BOOKMARK_URL.substring(Constants.BOOKMARK_URL.indexOf('=') + 1));
        } else {
            loadPage(1, null);
        }
    }

    /**
     * Loads one page; with a desired post id (page 0) the server answers with the page holding
     * that post, which then replaces what was loaded and is scrolled to.
     */
    private void loadPage(int page, String desiredPostId) {
        mIsLoading = true;
        circularProgressView.setVisibility(View.VISIBLE);
        circularProgressView.startAnimation();
        // Page 0 is sent as page=1 together with desired_post. E.g. thread 55, page 3:
        // api/v1/forums/threads/55/posts?page=3&per=20.
        String url = "api/v1/forums/threads/" + mThread.getId() + "/posts?page=" + Math.max(page, 1)
                + "&per=" + POSTS_PER_PAGE + (desiredPostId != null ? "&desired_post=" + desiredPostId : "");
        String token = UserManager.currentToken();
        // Signed-in users send a Bearer token; with no token the header is left out.
        APIUtils.loadPosts().loadPosts(token != null ? "Bearer " + token : null, url).enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // Retrofit gives a null body for an error status, so that also counts as a
                // failure.
                if (response.body() != null) {
                    postsLoaded(page, desiredPostId, response.body());
                } else {
                    postsFailed();
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                postsFailed();
            }
        });
    }

    private void postsLoaded(int page, String desiredPostId, PostResponse response) {
        mIsLoading = false;
        // mIsLoading is cleared before the view check, so a late answer still releases the loading
        // flag.
        if (mRecyclerView == null) return;
        circularProgressView.stopAnimation();
        circularProgressView.setVisibility(View.GONE);
        mPostErrorMessage.setVisibility(View.GONE);

        ArrayList<PostItem> pagePosts = new ArrayList<>();
        // Entries without a post are dropped, so a page may yield fewer than 20 items.
        for (Posts posts : response.getItems()) {
            if (posts != null && posts.getPost() != null) {
                pagePosts.add(posts.getPost());
            }
        }
        // Prefers the page the server reports, which matters for desired_post requests where the
        // page sent (1) need not be the page returned; otherwise the requested page, at least 1.
        int loadedPage = response.getPage() != null ? Integer.parseInt(response.getPage()) : Math.max(page, 1);
        // Three merges: a desired post replaces everything with its page; a page below mFirstPage
        // goes to the front; any other page goes to the end. E.g. holding pages 3–4, loading page
        // 2 prepends it and mFirstPage becomes 2.
        if (desiredPostId != null) {
            mLoadedPosts.clear();
            mFirstPage = loadedPage;
            mLastPage = loadedPage;
            mLoadedPosts.addAll(pagePosts);
        } else if (loadedPage < mFirstPage) {
            mFirstPage = loadedPage;
            mLoadedPosts.addAll(0, pagePosts);
        } else {
            // On the first plain load mFirstPage is still 0, so the loaded page becomes the lower
            // bound too.
            if (mFirstPage == 0) mFirstPage = loadedPage;
            mLastPage = loadedPage;
            mLoadedPosts.addAll(pagePosts);
        }
        mTotalPosts = response.getTotalPostsCount();
        // "Previous posts" is offered only while page 1 is not held.
        mShowPreviousPosts.setVisibility(mFirstPage > 1 ? View.VISIBLE : View.GONE);
        showPosts();

        if (desiredPostId != null) {
            List<PostItem> shown = shownPosts();
            for (int i = 0; i < shown.size(); i++) {
                if (desiredPostId.equals(shown.get(i).getId())) {
                    // The index comes from the shown (filtered, flipped) list and is shifted by
                    // the adapter's numAdsForNumPosts(i + 1) to get the adapter row.
                    mRecyclerView.scrollToPosition(i + mAdapter.numAdsForNumPosts(i + 1));
                    break;
                }
            }
        }

        // Only a changed, nonzero total is written back, so the cached thread is not updated on
        // every page.
        if (mTotalPosts > 0 && !String.valueOf(mTotalPosts).equals(mThread.getNum_posts_string())) {
            mThread.setNum_posts(String.valueOf(mTotalPosts));
            updateCachedThread();
        }
    }

    private void postsFailed() {
        mIsLoading = false;
        if (mRecyclerView == null) return;
        circularProgressView.stopAnimation();
        circularProgressView.setVisibility(View.GONE);
        mPostErrorMessage.setText("Oops! Something went wrong there, please try again");
        mPostErrorMessage.setVisibility(View.VISIBLE);
    }

    private List<PostItem> shownPosts() {
        ArrayList<PostItem> shown = new ArrayList<>();
        for (PostItem post : mLoadedPosts) {
            // A post with no username never matches the filter.
            if (!dataIsFiltered || (post.getUsername() != null && post.getUsername().equals(mFilterUsername))) {
                shown.add(post);
            }
        }
        if (mIsFlipped) {
            Collections.reverse(shown);
        }
        return shown;
    }

    private void showPosts() {
        if (mAdapter == null) return;
        // The list is rebuilt from scratch on each call; filtering, flipping and new pages all go
        // through here.
        mAdapter.replaceData(shownPosts());
        mAdapter.notifyDataSetChanged();
    }

    private void openFabMenu() {
        Animation fabOpen = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        mFabMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward));
        for (View fab : new View[]{mFlipFab, mShareFab, mReplyFab}) {
            fab.startAnimation(fabOpen);
            fab.setVisibility(View.VISIBLE);
            fab.setClickable(true);
        }
        for (View label : new View[]{mFlipTextView, mShareTextView, mReplyTextView, mBackgroundView}) {
            label.setVisibility(View.VISIBLE);
        }
        mIsFabOpen = true;
    }

    private void closeFabMenu() {
        // The rotate-back animation runs only when the menu was open, so the call in onCreateView
        // does not spin the button.
        if (mIsFabOpen) {
            mFabMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward));
        }
        // INVISIBLE plus unclickable keeps the hidden buttons from taking taps.
        for (View fab : new View[]{mFlipFab, mShareFab, mReplyFab}) {
            fab.setVisibility(View.INVISIBLE);
            fab.setClickable(false);
        }
        for (View label : new View[]{mFlipTextView, mShareTextView, mReplyTextView, mBackgroundView}) {
            label.setVisibility(View.INVISIBLE);
        }
        mIsFabOpen = false;
    }

    /** Opens the reply screen for this thread, quoting the given post when there is one. */
    public void reply(PostItem post) {
        closeFabMenu();
        Intent intent = new Intent(getActivity(), NewPostActivity.class);
        // Same key as ARG_THREAD.
        intent.putExtra("Threads", Parcels.wrap(mThread));
        if (post != null) {
            Bundle quote = new Bundle();
            // Post ids are strings here but the reply screen gets an int; a non-numeric id throws
            // NumberFormatException.
            quote.putInt("postId", Integer.parseInt(post.getId()));
            quote.putString("postMessage", post.getInitialMessage());
            quote.putString("postUsername", post.getUsername());
            intent.putExtra("postToQuote", quote);
        }
        Bundle mentions = new Bundle();
        mentions.putStringArrayList("threadMentionedUsernames", new ArrayList<>(mMentionedUsers));
        intent.putExtra("mentionedUsernamesBundle", mentions);
        // The thread id is also stored in preferences under "threadID".
        PrefData.writeString(requireContext(), "threadID", mThread.getId());
        startActivityForResult(intent, REPLY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REPLY_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // The returned post is parsed from JSON; its id is used only when no newPostId extra
            // is present, and loadPage(0, id) then replaces the list with the page holding it and
            // scrolls there.
            PostItem newPost = new Gson().fromJson(data.getStringExtra("newPost"), PostItem.class);
            String newPostId = data.getStringExtra("newPostId");
            loadPage(0, newPostId != null ? newPostId : newPost.getId());
        }
    }

    /**
     * Clears the filter and redisplays every loaded post; nothing is fetched.
     */
    public void reloadUnfiltered() {
        dataIsFiltered = false;
        mFilterUsername = null;
        showPosts();
    }

    /**
     * Filters only the posts already loaded; pages loaded later are filtered too, since showPosts
     * reapplies the username.
     */
    public void loadFilteredData(String username) {
        dataIsFiltered = true;
        mFilterUsername = username;
        showPosts();
    }

    /** Keeps the thread's bookmark (the bookmarked post id, "0" for none) in the cached lists. */
    public void changedBookmark(PostItem post) {
        // The bookmark change is only written to mThread and the pager activity's cache; no
        // request is sent here.
        mThread.setBookmark(post.isBookmarked() ? post.getId() : "0");
        updateCachedThread();
    }

    private void updateCachedThread() {
        // Outside PagerThreadsActivity the change stays in mThread alone.
        if (getActivity() instanceof PagerThreadsActivity) {
            ((PagerThreadsActivity) getActivity()).updateThread(mThread);
        }
    }

    @Override
    public void updateMentionedUsers(Set<String> mentionedUsersSet) {
        // Adds to the set and never clears it.
        mMentionedUsers.addAll(mentionedUsersSet);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
