/*
 * Drives a RecyclerView list of a topic's threads, with an optional disclaimer row placed above
 * them at position 0. The constructor decides whether that row exists, and getItemViewType,
 * getItemCount and getCorrectPosition use the same flag to turn adapter positions into indexes
 * into mThreads by subtracting one. Thread rows show the name, topic, reply count and sticky
 * marker. Tapping a row opens PagerThreadsActivity for a result and remembers the thread, so a
 * later markReadThreads call can clear its new-posts flag. The overflow menu records mThreadID
 * when it opens, then sends watch or hide requests whose callbacks update the item or remove its
 * row.
 */
package com.jalnotro.talk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.activity.PagerThreadsActivity;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.request.HiddenThreadsRequest;
import com.jalnotro.talk.request.WatchedThreadsRequestData;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TopicThreadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Written by the overflow button's click from its row and read by the watch action, so the
     * menu has to be opened on a row before that row's watch item runs.
     */
    private String mThreadID;
    private ThreadsResponse mThreads;
    private Context mContext;
    /**
     * Retitled to Unwatch or Watch after a watch request succeeds, and only when it is not null.
     */
    private MenuItem watchedMenuItem;
    /**
     * Set once in the constructor; it adds the extra row in getItemCount and shifts every position
     * by one in getCorrectPosition and removeAt.
     */
    private boolean isDisclaimerAvailable;
    private final int DISCLAIMER_VIEW_TYPE = 0;
    private final int THREAD_VIEW_TYPE = 1;
    /**
     * Set when a row opens the pager and cleared by markReadThreads, so it holds at most one
     * thread waiting to be marked read.
     */
    public ThreadItem threadToMarkAsRead;
    private String disclaimerText;
    /**
     * Request code passed to startActivityForResult when a row opens the pager.
     */
    private static final int GALLERY_VIEW = 800;

    /**
     * A non-empty disclaimer adds the extra row. A null response is replaced with an empty one so
     * the methods below always have an object to call getItems on.
     */
    public TopicThreadsAdapter(Context context, ThreadsResponse threads, String disclaimer) {
        mContext = context;
        mThreads = threads;
        disclaimerText = disclaimer;
        if (StringUtils.isNotNullOrNotEmpty(disclaimer)) {
            isDisclaimerAvailable = true;
        }
        if (mThreads == null) {
            mThreads = new ThreadsResponse();
        }
    }

    public class DisclaimerViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout container;
        private TextView disclaimer;

        public DisclaimerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.disclaimerContainer);
            disclaimer = itemView.findViewById(R.id.disclaimer);
        }

        /**
         * Text that is null or empty leaves the container's visibility as the layout set it.
         * Otherwise the HTML is rendered with its links made tappable through LinkMovementMethod.
         */
        private void bind(String disclaimerText) {
            if (StringUtils.isNotNullOrNotEmpty(disclaimerText)) {
                container.setVisibility(View.VISIBLE);
                disclaimer.setLinksClickable(true);
                disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
                // The two-argument fromHtml exists only from API 24, so older devices use the
                // single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    disclaimer.setText(Html.fromHtml(disclaimerText, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    disclaimer.setText(Html.fromHtml(disclaimerText));
                }
            }
        }
    }

    /**
     * Only the overflow button uses this holder as its click listener; the other parts of the row
     * use lambdas that open the thread.
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            View.OnLongClickListener,
            PopupMenu.OnMenuItemClickListener {

        private TextView mThreadText;
        private TextView mTopicText;
        private View mStickyView;
        private TextView mNumPosts;
        private TextView mNumPostsDark;
        private ImageButton mMoreOptionsButton;
        private LinearLayout mThreadTitleContainer;
        private RelativeLayout mRelativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mThreadText = itemView.findViewById(R.id.threadText);
            mTopicText = itemView.findViewById(R.id.topicText);
            mNumPosts = itemView.findViewById(R.id.numPosts);
            mNumPostsDark = itemView.findViewById(R.id.numPostsDark);
            mStickyView = itemView.findViewById(R.id.sticky);
            mMoreOptionsButton = itemView.findViewById(R.id.moreOptions);
            mThreadTitleContainer = itemView.findViewById(R.id.threadTitleContainer);
            mMoreOptionsButton.setOnClickListener(this);

            mRelativeLayout = itemView.findViewById(R.id.relativeLayout);

            // Posted so the hit rect is read after layout has given the button its bounds. Each
            // side grows by 10 px, so a hit rect of (100,20,148,68) becomes (90,10,158,78) and
            // taps near the button still reach it.
            final View parent = (View) mMoreOptionsButton.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    mMoreOptionsButton.getHitRect(rect);
                    rect.top -= 10;
                    rect.left -= 10;
                    rect.bottom += 10;
                    rect.right += 10;
                    parent.setTouchDelegate(new TouchDelegate(rect, mMoreOptionsButton));
                }
            });

            // getAdapterPosition is read when the tap happens rather than when the holder is
            // built, so a recycled or shifted row opens the thread it currently shows.
            mThreadTitleContainer.setOnClickListener(v -> showItemSelectedAtPosition(getAdapterPosition()));
            mThreadText.setOnClickListener(v -> showItemSelectedAtPosition(getAdapterPosition()));
            mNumPosts.setOnClickListener(v -> showItemSelectedAtPosition(getAdapterPosition()));
            mRelativeLayout.setOnClickListener(v -> showItemSelectedAtPosition(getAdapterPosition()));
        }

        @Override
        public void onClick(View view) {
            // The menu is built, its icons are forced on by reflection, and then the row's thread
            // id is stored. The stored id is ready before any menu item can be picked, because
            // item clicks come from later user taps.
            if (view == mMoreOptionsButton) {
                final PopupMenu popUpMenu = new PopupMenu(view.getContext(), view);
                popUpMenu.inflate(R.menu.thread_options);
                popUpMenu.getMenu();
                popUpMenu.setOnMenuItemClickListener(this);
                setForceShowIcon(popUpMenu);
                popUpMenu.show();

                mThreadID = mThreads.getItem(getCorrectPosition(getAdapterPosition())).getThreadItem().getId();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        /**
         * Watch and hide return from inside the switch. Any other item id falls through to the
         * generic error toast below.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            String message;
            switch (item.getItemId()) {
                case R.id.watch:
                    // Both actions need a logged-in user; the dialog's positive button opens
                    // LoginActivity instead of sending a request.
                    if (!UserManager.isLoggedIn()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("You're not logged in")
                                .setMessage("You need to be logged in to be able to watch a thread")
                                .setPositiveButton("Login", (dialog, which) -> mContext.startActivity(new Intent(mContext, LoginActivity.class)))
                                .setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
                        AlertDialog alert = builder.create();
                        alert.show();
                        return true;
                    }
                    final Threads tapped = mThreads.getItem(getCorrectPosition(getAdapterPosition()));
                    // A watched value of 0 sends a watch request; every other case sends the
                    // removal request. Both requests use mThreadID rather than the tapped item's
                    // own id.
                    if (tapped != null && tapped.getThreadItem() != null && tapped.getThreadItem().getWatched() == 0) {
                        WatchedThreadsRequestData data = new WatchedThreadsRequestData(mContext);
                        data.setWatchedThread(mThreadID, new WatchedThreadsRequestData.WatchedThreadsFeedback() {
                            @Override
                            public void onWatchedRequestReceived(ThreadsResponse response) {
                                // Flipping the in-memory flag makes the next tap on this row send
                                // the opposite request without reloading the list.
                                tapped.getThreadItem().setWatched(1);
                                Toast.makeText(mContext, "Thread watched", Toast.LENGTH_SHORT).show();
                                if (watchedMenuItem != null) {
                                    watchedMenuItem.setTitle("Unwatch");
                                }
                            }

                            @Override
                            public void onWatchedRequestFailed(Exception exception) {
                                Toast.makeText(mContext, "Thread wasn't watched: " + exception.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        WatchedThreadsRequestData data = new WatchedThreadsRequestData(mContext);
                        data.removeWatchedThread(mThreadID, new WatchedThreadsRequestData.WatchedThreadsFeedback() {
                            @Override
                            public void onWatchedRequestReceived(ThreadsResponse response) {
                                tapped.getThreadItem().setWatched(0);
                                Toast.makeText(mContext, "Thread unwatched", Toast.LENGTH_SHORT).show();
                                if (watchedMenuItem != null) {
                                    watchedMenuItem.setTitle("Watch");
                                }
                            }

                            @Override
                            public void onWatchedRequestFailed(Exception exception) {
                            }
                        });
                    }
                    return true;

                case R.id.hideThread:
                    if (!UserManager.isLoggedIn()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("You're not logged in")
                                .setMessage("You need to be logged in to be able to hide a thread")
                                .setPositiveButton("Login", (dialog, which) -> mContext.startActivity(new Intent(mContext, LoginActivity.class)))
                                .setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
                        AlertDialog alert = builder.create();
                        alert.show();
                        return true;
                    }

                    // Sticky threads are refused before any request is sent.
                    if (mThreads.getItem(getCorrectPosition(getAdapterPosition())).getThreadItem().isSticky()) {
                        Toast.makeText(mContext, "You can't hide a this thread.", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // The index is captured now, so the callback removes the row that was at this
                    // index when the request was sent. removeAt falls back to a full refresh if
                    // that index has since gone out of range.
                    final int position = getCorrectPosition(getAdapterPosition());
                    final ThreadItem threadItem = mThreads.getItem(position).getThreadItem();
                    HiddenThreadsRequest hiddenThreadsRequest = new HiddenThreadsRequest(mContext);
                    hiddenThreadsRequest.setHiddenThread(threadItem.getId(), new HiddenThreadsRequest.HiddenThreadsFeedback() {
                        @Override
                        public void onHiddenRequestReceived(ThreadsResponse response) {
                            Toast.makeText(mContext, "Thread hidden", Toast.LENGTH_SHORT).show();
                            removeAt(position);
                        }

                        @Override
                        public void onHiddenRequestFailed(Exception exception) {
                            // The text depends on whether the helper reports a connection. Either
                            // exception leaves the message null.
                            String message;
                            try {
                                CommonHelpers commonHelpers = new CommonHelpers();
                                message = commonHelpers.isInternetAvailable()
                                        ? "Oops! Something went wrong there, please try again"
                                        : "Oops! You have a bad connection; Please check your network and try again.";
                            } catch (InterruptedException e) {
                                message = null;
                                e.printStackTrace();
                            } catch (IOException e) {
                                message = null;
                                e.printStackTrace();
                            }

                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        }
                    });
                    return true;
            }

            // Reached only for menu items that the switch doesn't handle.
            try {
                CommonHelpers commonHelpers = new CommonHelpers();
                message = commonHelpers.isInternetAvailable()
                        ? "Oops! Something went wrong there, please try again"
                        : "Oops! You have a bad connection; Please check your network and try again.";
            } catch (InterruptedException e) {
                message = null;
                e.printStackTrace();


            } catch (IOException e) {
                message = null;
                e.printStackTrace();
            }
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

            return true;
        }
    }

    // Identifies the position of the thread item that was clicked.
    // If the disclaimer is available the position is offset to be
    // one less.
    private int getCorrectPosition(int pos) {
        // With the disclaimer shown, adapter position 3 maps to index 2 and position 0 maps to -1,
        // the disclaimer row itself. Callers that index mThreads must not pass that -1 on.
        if (isDisclaimerAvailable) {
            return pos - 1;
        } else {
            return pos;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row can be the disclaimer, and only when one was given.
        if (position == 0 && isDisclaimerAvailable) {
            return DISCLAIMER_VIEW_TYPE;
        } else {
            return THREAD_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the disclaimer, so 5 threads give a count of 6.
        if (isDisclaimerAvailable) {
            return mThreads.getItems().size() + 1;
        } else {
            return mThreads.getItems().size();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any view type other than the disclaimer's gets a thread row.
        if (viewType == DISCLAIMER_VIEW_TYPE) {
            View view = inflater.inflate(R.layout.item_topic_disclaimer, parent, false);
            holder = new DisclaimerViewHolder(view);
        } else { //Default
            View view = inflater.inflate(R.layout.list_item_thread, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's own view type picks the branch, so the casts below match what
        // onCreateViewHolder built.
        if (holder.getItemViewType() == THREAD_VIEW_TYPE) {
            int threadPosition = getCorrectPosition(position);
            Threads threads = mThreads.getItem(threadPosition);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (threads.getThreadItem() != null) {
                if (threads.getThreadItem().getName() != null) {
                    viewHolder.mThreadText.setText(threads.getThreadItem().getName());
                }
                if (threads.getThreadItem().getTopic_name() != null) {
                    viewHolder.mTopicText.setText(threads.getThreadItem().getTopic_name());
                    viewHolder.mTopicText.setAlpha(0.7f);
                }

                if (threads.getThreadItem().getNum_posts_string() != null) {
                    // The count shown is one less than the stored string, so "5" shows 4. Stored
                    // values above 1001 leave more than 1000, which shows as "1K".
                    int numPosts = Integer.parseInt(threads.getThreadItem().getNum_posts_string());
                    numPosts = numPosts - 1;
                    if (numPosts > 1000) {
                        viewHolder.mNumPosts.setText("1K");
                        viewHolder.mNumPostsDark.setText("1K");
                    } else {
                        viewHolder.mNumPosts.setText(String.valueOf(numPosts));
                        viewHolder.mNumPostsDark.setText(String.valueOf(numPosts));
                    }
                }

                // Both count views carry the same text, and one is picked by whether the thread
                // has new posts. INVISIBLE rather than GONE keeps the hidden one's space, so the
                // row layout doesn't shift between the two states.
                if (threads.getThreadItem().hasNewPosts()) {
                    viewHolder.mNumPosts.setVisibility(View.VISIBLE);
                    viewHolder.mNumPostsDark.setVisibility(View.INVISIBLE);
                } else {

                    viewHolder.mNumPosts.setVisibility(View.INVISIBLE);
                    viewHolder.mNumPostsDark.setVisibility(View.VISIBLE);
                }

                boolean isSticky = threads.getThreadItem().isSticky();
                if (isSticky) {
                    viewHolder.mStickyView.setVisibility(View.VISIBLE);
                } else {
                    // GONE drops the sticky marker's space entirely for ordinary threads.
                    viewHolder.mStickyView.setVisibility(View.GONE);
                }
                if (threads.getThreadItem().getId() != null) {
                    // Every bind writes its row's id to the "threadID" preference. The stored
                    // value is therefore that of the most recently bound row.
                    PrefData.writeString(mContext, "threadID", threads.getThreadItem().getId());
                }
            }
        } else {
            ((DisclaimerViewHolder) holder).bind(disclaimerText);
        }
    }

    /**
     * The position is an index into mThreads; its row sits one further down while the disclaimer
     * is shown. An out-of-range index removes nothing and triggers a full refresh instead.
     */
    public void removeAt(int position) {
        if (mThreads.getItems().size() > position) {
            mThreads.getItems().remove(position);
            // With the disclaimer shown, index 2 lives in adapter row 3.
            int row = isDisclaimerAvailable ? position + 1 : position;
            notifyItemRemoved(row);
            // The remaining item count is passed as the change payload for the same row.
            notifyItemChanged(row, mThreads.getItems().size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without notifying RecyclerView, so the caller must trigger a refresh before the new
     * rows appear.
     */
    public void setData(ArrayList<Threads> moreData) {
        mThreads.getItems().addAll(moreData);
    }

    /**
     * Looks up the helper held in PopupMenu's field named "mPopup" and calls its
     * setForceShowIcon(true) by reflection. Only fields declared on the runtime class itself are
     * searched. Any failure is caught and printed, and the menu then shows without forced icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Opens the pager for the thread at the given adapter position
    private void showItemSelectedAtPosition(int pos) {
        //Index of the thread that was clicked offset by 1 if a disclaimer is shown
        int threadPosition = getCorrectPosition(pos);

        // This flag tells us if we've come through to the pager from the thread list or from a new thread we've created
        PrefData.writeBoolean(mContext, "fromNewThread", false);
        // Reset on every tap so an earlier thread's bookmark doesn't carry over. A bookmark of 57
        // gives "&desired_post=57", while a bookmark of 0 or less leaves the bare prefix.
        Constants.BOOKMARK_URL = "&desired_post=";

        // A negative index is the disclaimer's -1 from getCorrectPosition, which opens nothing.
        if (mThreads != null && threadPosition >= 0) {
            if (mThreads.getItem(threadPosition) != null && mThreads.getItem(threadPosition).getThreadItem() != null && mThreads.getItem(threadPosition).getThreadItem().getBookmark() > 0) { // Add bookmarked URL
                Constants.BOOKMARK_URL = Constants.BOOKMARK_URL + mThreads.getItem(threadPosition).getThreadItem().getBookmark();
            }

            ThreadItem threadItem = null;
            // The size check keeps getItem within the list, for instance after a hide has
            // shortened it.
            if (mThreads.getItems().size() > threadPosition && mThreads.getItem(threadPosition) != null)
                threadItem = mThreads.getItem(threadPosition).getThreadItem();

            if (threadItem != null) {
                // startActivityForResult needs an Activity. Any other context opens nothing and
                // leaves threadToMarkAsRead unchanged.
                if (mContext instanceof Activity) {
                    Intent intent = PagerThreadsActivity.createIntent(mContext, threadPosition, "TOPIC_ID", threadItem.getId());
                    ((Activity) mContext).startActivityForResult(intent, GALLERY_VIEW);
                    // Remembered so markReadThreads can clear this thread's new-posts flag.
                    threadToMarkAsRead = threadItem;
                }
            }
        }
    }

    // Mark the thread clicked as read
    public void markReadThreads() {
        // Walks every item, clears hasNewPosts on those whose id matches the remembered thread,
        // then forgets it so a second call does nothing. Adapter observers aren't notified, so
        // rows show the change only when they are next bound.
        if (threadToMarkAsRead != null) {
            for (Threads threads : mThreads.getItems()) {
                if (threads != null && threads.getThreadItem() != null) {
                    if (threads.getThreadItem().getId() == threadToMarkAsRead.getId()) {
                        threads.getThreadItem().hasNewPosts = false;
                    }
                }
            }
            threadToMarkAsRead = null;
        }
    }
}
