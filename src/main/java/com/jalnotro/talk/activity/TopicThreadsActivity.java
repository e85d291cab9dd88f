/*
 * Lists the threads of one topic page by page and lets a logged-in user with a confirmed email
 * start a new thread from a floating menu, while showing a banner ad and page tracking. onCreate
 * binds views through ButterKnife before initUI, because initUI sets listeners on the bound
 * buttons. initUI reads the topic, wires the menu and the scroll listener, and requests page 1.
 * Each loadData response goes into mTopicThreads, which page 1 replaces and later pages extend,
 * and populateUIWithData shows it through one shared adapter. The scroll listener advances
 * mCurrentPage and the failure callback rolls it back.
 */
package com.jalnotro.talk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.jalnotro.talk.R;
import com.jalnotro.talk.TalkApplication;
import com.jalnotro.talk.adapter.TopicThreadsAdapter;
import com.jalnotro.talk.control.AdManager;
import com.jalnotro.talk.control.AdType;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.dataaccess.ThreadFeedDataFactory;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.request.UserRequest;
import com.jalnotro.talk.response.RegisterResponse;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.StringUtils;
import com.jalnotro.talk.utils.UiUtils;
import com.welredor.android.EventProperties;
import com.welredor.android.PageTracker;
import com.welredor.android.Welredor;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.parceler.Parcels;

public class TopicThreadsActivity extends AppCompatActivity {
    public static final int UNSET_VALUE;
    /**
     * These fields are filled by TopicThreadsActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and are null before that.
     */
    @BindView(R.id.fabMenu)
    public FloatingActionButton mFabMenu;
    @BindView(R.id.replyFab)
    public FloatingActionButton mReplyFab;
    @BindView(R.id.replyText)
    public TextView mNewThreadText;
    @BindView(R.id.scrimColorView)
    public View mScrimView;
    @BindView(R.id.adContainer)
    public LinearLayout adContainer;
    @BindView(R.id.adView)
    public FrameLayout adView;
    private Animation fab_open;
    private Animation fab_close;
    private Animation rotate_forward;
    private Animation rotate_backward;
    /**
     * True while the reply button, its label and the scrim are shown; animateFAB and the back key
     * both read it to choose between opening and closing.
     */
    private boolean mIsFabOpen = false;
    private TopicItem mTopic;
    private RecyclerView mRecyclerView;
    /**
     * Threads of every page loaded so far; the adapter holds this same object, so appending to it
     * updates what is shown.
     */
    private ThreadsResponse mTopicThreads;
    private CircularProgressView circularProgressView;
    /**
     * Created on the first onResume that has a topic, kept across pause and resume, and closed in
     * onDestroy.
     */
    private PageTracker pageTracker;
    private UserRequest mUserRequest;
    private RegisterResponse mRegResponse;
    private TopicThreadsAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Number of the page last requested, counted from 1.
     */
    private int mCurrentPage = 1;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItemPosition;
    /**
     * Set when the user starts a drag and cleared when a page load starts, so one drag triggers at
     * most one load.
     */
    public boolean hasUserScrolled = false;

    public TopicThreadsActivity() {
    }

    /**
     * Reverses the open branch of animateFAB; making the reply button unclickable keeps the hidden
     * button from taking taps.
     */
    private void closeMenu() {
        mFabMenu.startAnimation(rotate_backward);
        mReplyFab.startAnimation(fab_close);
        mReplyFab.setClickable(false);
        mNewThreadText.setVisibility(View.INVISIBLE);
        mScrimView.setVisibility(View.INVISIBLE);
        mIsFabOpen = false;
    }

    private void initUI() {
        mRecyclerView = this.findViewById(R.id.threadRecyclerView);
        mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Must be read before loadData, which sends no request when the topic or its id is null.
        mTopic = Parcels.unwrap(getIntent().getParcelableExtra("TopicItem"));
        circularProgressView = findViewById(R.id.progress);
        circularProgressView.setVisibility(View.VISIBLE);
        circularProgressView.setColor(getResources().getColor(R.color.white));
        circularProgressView.startAnimation();
        Toolbar toolbar = findViewById(R.id.toolbarForThread);
        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no action bar; setSupportActionBar just above supplies
        // one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle("Topics");
        toolbar.setTitleTextColor(getResources().getColor(R.color.purple));
        toolbar.invalidate();
        toolbar.setNavigationOnClickListener(v -> finish());

        // The four animations are loaded once and reused on every open and close of the menu.
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        mFabMenu.setOnClickListener(v -> animateFAB());
        mReplyFab.setOnClickListener(v -> {
            // A logged-out user gets a dialog offering the login screen instead of the new-thread
            // screen.
            if (!UserManager.isLoggedIn()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Please log in");
                builder.setMessage("You need to be logged in to start a new thread");
                builder.setPositiveButton("Log in", (dialog, which) ->
                        startActivity(FirstLoginActivity.createIntent(this, FirstLoginActivity.AuthState.LogIn, true)));
                builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                builder.show();
            } else {
                this.mUserRequest = new UserRequest(this);
                String token = UserManager.currentToken();
                if (token != null) {
                    // The user record is fetched on every tap, so the email confirmation state
                    // checked below is current.
                    this.mUserRequest.getUserData(token, new UserRequest.UserRequestFeedback() {
                        @Override
                        public void onUserRequestFailed(@NotNull Exception error) {
                            // A failed user lookup is handled like a logged-out user and sends
                            // them to log in.
                            Intent first_login = FirstLoginActivity.createIntent(TopicThreadsActivity.this, FirstLoginActivity.AuthState.LogIn, true);
                            startActivity(new Intent(first_login));
                        }

                        @Override
                        public void onUserRequestReceived(@NotNull RegisterResponse response) {
                            mRegResponse = response;
                            // isEmailConfirmed is text; only a value containing "false" blocks the
                            // user, while null or any other text, such as "true", opens
                            // NewThreadActivity.
                            if (mRegResponse.getUser().isEmailConfirmed() == null || !mRegResponse.getUser().isEmailConfirmed().contains("false")) {
                                Intent intent = new Intent(TopicThreadsActivity.this, NewThreadActivity.class);
                                // The topic is passed under "SelectedTopic", not "TopicItem".
                                intent.putExtra("SelectedTopic", Parcels.wrap(mTopic));
                                startActivity(intent);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TopicThreadsActivity.this);
                                builder.setTitle("Please confirm email");
                                builder.setMessage("You need to verify your email before you can create a new thread");
                                builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                                builder.show();
                            }
                        }
                    });
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hasUserScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
                super.onScrolled(recyclerView, deltaX, deltaY);
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // Load the next page once the user has scrolled to the end of the list
                if (hasUserScrolled) {
                    // Example: 8 rows on screen, the first at position 42 and 50 items in the
                    // adapter gives 8 + 42 = 50, so the next page is requested.
                    if (visibleItemCount + firstVisibleItemPosition == totalItemCount) {
                        // Advanced before the request; the failure callback sets it back if the
                        // page does not load.
                        mCurrentPage++;
                        hasUserScrolled = false;
                        loadData(mCurrentPage);
                    }
                }
            }
        });
        // The first page is requested once all listeners are in place.
        loadData(mCurrentPage);
    }

    private void loadData(int currentPage) {
        Log.d("Load topic thread page:", " " + currentPage);
        ThreadFeedDataFactory threadDataFactory = new ThreadFeedDataFactory(this);
        if (mTopic != null && mTopic.getId() != null)
            threadDataFactory.getThreadFeed(mTopic.getId(), currentPage, new ThreadFeedDataFactory.ThreadFeedDataFactoryCallback() {
                @Override
                public void onThreadDataFailed(Exception e) {
                    // A 403 auth failure shows the premium subscription dialog, whose action
                    // closes this screen; any other error shows a toast whose wording depends on
                    // whether the internet is reachable.
                    if (e instanceof AuthFailureError && ((AuthFailureError) e).networkResponse.statusCode == 403) {
                        UiUtils.INSTANCE.createSubscribeToPremiumDialog(TopicThreadsActivity.this, () -> {
                            finish();
                            return Unit.INSTANCE;
                        });
                    } else {
                        String message = null;
                        try {
                            // The reachability check can throw either checked exception caught
                            // below.
                            message = (new CommonHelpers().isInternetAvailable()) ? "Oops! Something went wrong there, please try again" : "Oops! You have a bad connection; Please check your network and try again.";
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        Toast.makeText(TopicThreadsActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    // A failed later page is asked for again on the next drag to the end.
                    if (currentPage > 1) {
                        // Example: if page 3 fails, mCurrentPage goes back to 2, so the next drag
                        // to the end asks for page 3 again.
                        mCurrentPage = currentPage - 1;
                    }
                    Handler handler = new Handler();
                    // The spinner is hidden after one second, the same delay as on success.
                    handler.postDelayed(() -> circularProgressView.setVisibility(View.GONE), 1000);
                }

                @Override
                public void onThreadDataReceived(ThreadsResponse response) {
                    // Page 1 replaces the whole list; later pages are appended to the existing
                    // list object that the adapter already holds.
                    if (currentPage == 1) {
                        mTopicThreads = response;
                    } else if (mTopicThreads != null) {
                        mTopicThreads.threadsList.addAll(response.getItems());
                    }
                    Log.d("Topic list size after new page:", "" + mTopicThreads.threadsList.size());
                    // Save current list
                    String json = new Gson().toJson(mTopicThreads.threadsList);
                    PrefData.writeString(TopicThreadsActivity.this, "TOPIC_ID", json);
                    // The disclaimer comes from each response, but only the first one reaches the
                    // adapter.
                    populateUIWithData(response.data.disclaimer);
                }
            });
    }

    private void populateUIWithData(String status) {
        // The adapter is built once, over mTopicThreads. Later pages add to that list and just
        // notify it, so every row acts through the adapter the list shows.
        if (mAdapter == null) {
            // status is only read when the adapter is created, so disclaimers from later pages are
            // not passed on.
            mAdapter = new TopicThreadsAdapter(this, mTopicThreads, status);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Also runs after appends, so rows from a new page appear without replacing the adapter.
        mAdapter.notifyDataSetChanged();
        Handler handler = new Handler();
        // The spinner stays visible for one second after the data is shown.
        handler.postDelayed(() -> {
            circularProgressView.stopAnimation();
            circularProgressView.setVisibility(View.GONE);
        }, 1000);
    }

    /**
     * Toggles the floating menu; when it is closed, this opens it.
     */
    public void animateFAB() {
        if (mIsFabOpen) {
            closeMenu();
        } else {
            // The mirror of closeMenu: rotate the menu button forward, show the reply button, its
            // label and the scrim, and make the reply button tappable.
            mFabMenu.startAnimation(rotate_forward);
            mReplyFab.startAnimation(fab_open);
            mNewThreadText.setVisibility(View.VISIBLE);
            mScrimView.setVisibility(View.VISIBLE);
            mReplyFab.setClickable(true);
            mIsFabOpen = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);

        // Must come before initUI, which sets listeners on the bound buttons.
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // PageTracker is closed through Closeable, whose close can throw IOException, which is
            // caught and printed.
            Closeable tracker = pageTracker;
            if (tracker != null) {
                tracker.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageTracker != null) {
            // Tracking pauses while the screen is in the background and resumes in onResume.
            pageTracker.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An ad is requested on each resume, and its callback puts the banner into adView.
        if (AdManager.shouldShowAds()) {
            // Banner initialization code
            AdManager.initSingleAd(AdType.TOPIC, TopicThreadsActivity.this,
                    ad -> {
                        // The banner of an earlier resume is replaced, not added to.
                        adView.removeAllViews();
                        adView.addView(ad);
                    });
        } else {
            // When ads are off, the whole container is hidden so it takes no space.
            adContainer.setVisibility(View.GONE);
        }

        if (mTopic != null) {
            // The tracker is built once per activity from the topic name and the URL from
            // StringUtils; later resumes only resume it.
            if (pageTracker == null) {
                final Welredor welredor = TalkApplication.welredor;
                EventProperties welredorTopicProps = TalkApplication.welredorUtils.buildDefaultWelredorProperties(
                        TalkApplication.welredorUtils.userProperties(),
                        TalkApplication.welredorUtils.pageProperties("Topic", mTopic.name));
                pageTracker = welredor.trackPage(welredorTopicProps, mTopic.name, Uri.parse(StringUtils.INSTANCE.getTopicUrl(mTopic)), null);
            }
            pageTracker.resume();
        }

        View view = this.findViewById(android.R.id.content);
        // The content view must be focusable and focused to receive the key events handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, key_code, key_event) -> {
            boolean consumed = false;
            if (key_event.getAction() == KeyEvent.ACTION_UP) {
                if (key_code == KeyEvent.KEYCODE_BACK) {
                    // Back first closes an open menu, and only a second back finishes the screen.
                    if (mIsFabOpen) {
                        closeMenu();
                    } else {
                        finish();
                    }
                    // Only the release of the back key is consumed; every other key event is
                    // passed on.
                    consumed = true;
                }
            }
            return consumed;
        });

        if (mAdapter != null) {
            // Read marks are refreshed on every resume, for example after returning from a thread,
            // and then the rows are redrawn.
            mAdapter.markReadThreads();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    static {
        UNSET_VALUE = 0;
    }
}
