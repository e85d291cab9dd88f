/*
 * Binds a list of Threads into rows with a title, topic, post count, sticky marker and options
 * button. Tapping a row opens PagerThreadsActivity for a result and remembers that thread, and
 * markReadThreads later clears its new-posts flag. The options button opens a popup whose Hide or
 * Unhide item sends a HiddenThreadsRequest and, on success, removes the row from mThreads through
 * removeAt. mIsHidden switches between the hidden-thread list (rows can't be opened, the menu
 * offers Unhide) and the normal list. Opening a thread also writes the static
 * Constants.BOOKMARK_URL and PrefData values, which other code reads.
 */
package com.jalnotro.talk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.activity.PagerThreadsActivity;
import com.jalnotro.talk.common.AnalyticsEvent;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.Threads;
import com.jalnotro.talk.request.HiddenThreadsRequest;
import com.jalnotro.talk.request.WatchedThreadsRequestData;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.utils.AnalyticsUtils;
import com.jalnotro.talk.utils.CommonHelpers;
import com.jalnotro.talk.utils.PrefData;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ActiveThreadsAdapter extends RecyclerView.Adapter<ActiveThreadsAdapter.ViewHolder> {

    /**
     * Request code used with startActivityForResult when a row opens its thread pager.
     */
    private static final int GALLERY_VIEW = 800;
    private List<Threads> mThreads;
    private Context mContext;
    private WatchedThreadsRequestData watchedThreadsRequestData;
    /**
     * True when the list shows hidden threads: rows then can't be opened, and the menu offers
     * Unhide, which calls removeHiddenThread instead of setHiddenThread.
     */
    private boolean mIsHidden;

    /**
     * Set when a row opens its thread and consumed by markReadThreads, which resets it to null;
     * null means nothing is pending.
     */
    public ThreadItem threadToMarkAsRead;

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

        private LinearLayout mParentLayout;

        public static final int defaultValue = 0;
        private TextView mThreadText;
        private TextView mNumPosts;
        private TextView mNumPostsDark;
        private TextView mTopicText;
        private View mStickyView;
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
            mParentLayout = itemView.findViewById(R.id.parentLayout);
            mRelativeLayout = itemView.findViewById(R.id.relativeLayout);

            // The holder itself is the listener, and onClick acts only when the view is this
            // button.
            mMoreOptionsButton.setOnClickListener(this);
            // Enlarge the touch area of the options button
            final View parent = (View) mMoreOptionsButton.getParent();
            // Posted so it runs after layout, because before layout getHitRect gives an empty
            // rectangle. The rectangle grows by 20 pixels on each side, so a 48x48 hit area
            // becomes 88x88. The delegate is set on the button's parent and replaces any delegate
            // that parent already had.
            parent.post(() -> {
                final Rect rect = new Rect();
                mMoreOptionsButton.getHitRect(rect);
                rect.top -= 20;
                rect.left -= 20;
                rect.bottom += 20;
                rect.right += 20;
                parent.setTouchDelegate(new TouchDelegate(rect, mMoreOptionsButton));
            });


            // All four areas open the same thread. getAdapterPosition is read at tap time, not
            // bind time, so it follows moved rows and is -1 for a row with no valid position,
            // which showItemSelectedAtPosition skips.
            mThreadTitleContainer.setOnClickListener(view -> showItemSelectedAtPosition(getAdapterPosition()));
            mThreadText.setOnClickListener(view -> showItemSelectedAtPosition(getAdapterPosition()));
            mNumPosts.setOnClickListener(view -> showItemSelectedAtPosition(getAdapterPosition()));
            mRelativeLayout.setOnClickListener(view -> showItemSelectedAtPosition(getAdapterPosition()));

        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        @Override
        public void onClick(View view) {
            // The menu label comes from mIsHidden, so one menu resource serves both lists: it
            // reads Unhide in the hidden list and Hide otherwise.
            if (view == mMoreOptionsButton) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.inflate(R.menu.thread_options);
                popupMenu.getMenu();
                popupMenu.setOnMenuItemClickListener(this);
                setForceShowIcon(popupMenu);
                popupMenu.show();
                MenuItem hideMenu = popupMenu.getMenu().findItem(R.id.hideThread);
                hideMenu.setTitle(mIsHidden ? "Unhide" : "Hide");
            }
        }


        /**
         * Only the hide item starts a request; any other item id falls to the last branch, which
         * only shows a connection-dependent toast. The method returns true in every case, so the
         * click counts as handled.
         */
        public boolean onMenuItemClick(MenuItem item) {

            if(item.getItemId() == R.id.hideThread) {

                if (UserManager.isLoggedIn()) {

                    // The position is read when the item is tapped. The Threads object is captured
                    // so the callbacks below can find it again after the list changes.
                    int currentPosition = getAdapterPosition();
                    Threads thread = mThreads.get(currentPosition);

                    // Sticky threads get no options button at bind time; this check still refuses
                    // them with a toast and sends no request.
                    if (thread.getThreadItem().isSticky()) {
                        Toast.makeText(mContext, "You can't hide this thread", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    HiddenThreadsRequest hiddenThreadsRequest = new HiddenThreadsRequest(mContext);
                    if (mIsHidden) {
                        hiddenThreadsRequest.removeHiddenThread(
                                mThreads.get(currentPosition).getThreadItem().getId(),
                                new HiddenThreadsRequest.HiddenThreadsFeedback() {
                                    @Override
                                    public void onHiddenRequestReceived(ThreadsResponse response) {
                                        Toast.makeText(mContext, "Thread unhidden", Toast.LENGTH_SHORT).show();
                                        // Looks the tapped thread up when the response arrives,
                                        // because rows may have moved, or this holder been reused,
                                        // while the request ran. removeAt tolerates -1.
                                        removeAt(mThreads.indexOf(thread));
                                    }

                                    @Override
                                    public void onHiddenRequestFailed(Exception error) {
                                    }
                                });
                    } else {
                        hiddenThreadsRequest.setHiddenThread(
                                mThreads.get(currentPosition).getThreadItem().getId(),
                                new HiddenThreadsRequest.HiddenThreadsFeedback() {
                                    @Override
                                    public void onHiddenRequestReceived(ThreadsResponse response) {
                                        AnalyticsUtils.trackEvent(AnalyticsEvent.HideThread);
                                        Toast.makeText(mContext, "Thread hidden", Toast.LENGTH_SHORT).show();
                                        removeAt(mThreads.indexOf(thread));
                                    }

                                    @Override
                                    public void onHiddenRequestFailed(Exception error) {
                                        // The text depends on CommonHelpers.isInternetAvailable: a
                                        // generic retry message when it reports a connection, and
                                        // a network hint when it doesn't.
                                        String errorTxt = null;
                                        try {
                                            errorTxt = new CommonHelpers().isInternetAvailable() ?
                                                    "Oops! Something went wrong there, please try again" :
                                                    "Oops! You have a bad connection; Please check your network and try again.";
                                        } catch (InterruptedException e1) {
                                            e1.printStackTrace();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                        Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                } else {
                    // Hiding requires a logged-in user. The dialog offers to open LoginActivity
                    // and leaves the row as it is.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("You're not logged in")
                            .setMessage("You need to be logged in to be able to hide a thread")
                            .setPositiveButton("Login", (dialog, which) ->
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class)))
                            .setNegativeButton("Close", (dialog, which) -> dialog.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                // This is the same connection-dependent message as in the hide failure callback.
                String errorTxt = null;
                try {
                    errorTxt = new CommonHelpers().isInternetAvailable() ?
                            "Oops! Something went wrong there, please try again" :
                            "Oops! You have a bad connection; Please check your network and try again.";
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }

    /**
     * A null list is replaced by an empty one, so getItemCount and the other list reads never see
     * null. A non-null list is kept by reference, so removeAt also changes the caller's list.
     */
    public ActiveThreadsAdapter(Context _context, List<Threads> _threads, boolean isHidden) {
        this.mContext = _context;
        this.mThreads = _threads;
        this.mIsHidden = isHidden;
        if (this.mThreads == null) {
            this.mThreads = new ArrayList<>();
        }
    }

    // Uses reflection to make the popup menu show its item icons
    private static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // Only fields declared by PopupMenu's own runtime class are searched. The first one
            // named mPopup is read, and its object's public setForceShowIcon(boolean) is invoked
            // with true.
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable throwable) {
            // Any failure, such as a missing field or method, is printed and swallowed, so the
            // menu still opens without forced icons.
            throwable.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ActiveThreadsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.list_item_thread, parent, false);

        return new ActiveThreadsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ActiveThreadsAdapter.ViewHolder holder, final int position) {

        Threads thread = mThreads.get(position);

        // A null Threads or a null ThreadItem hides the whole row by setting mParentLayout to
        // GONE. The row still counts in getItemCount.
        if (thread != null && thread.getThreadItem() != null) {

            holder.mParentLayout.setVisibility(View.VISIBLE);

            // A null name leaves the TextView unchanged, so a reused holder keeps the text it last
            // showed; the topic and post-count fields below work the same way.
            if(thread.getThreadItem().getName() != null){
                holder.mThreadText.setText(thread.getThreadItem().getName());
            }

            // The constructor's listeners made these views clickable. Clearing the flag on each
            // bind in the hidden list stops taps there from opening a thread, while the listeners
            // stay attached.
            if (mIsHidden) {
                holder.mThreadTitleContainer.setClickable(false);
                holder.mThreadText.setClickable(false);
                holder.mNumPosts.setClickable(false);
                holder.mRelativeLayout.setClickable(false);
            } else {
                holder.mThreadTitleContainer.setClickable(true);
                holder.mThreadText.setClickable(true);
                holder.mNumPosts.setClickable(true);
                holder.mRelativeLayout.setClickable(true);
            }

            if (thread.getThreadItem().getTopic_name() != null) {
                holder.mTopicText.setText(thread.getThreadItem().getTopic_name());
                holder.mTopicText.setAlpha(0.7f);
            }

            if (thread.getThreadItem().getNum_posts_string() != null) {
                String numPosts = thread.getThreadItem().getNum_posts_string();
                // The shown count is one less than num_posts_string, so "26" shows 25. A result
                // above 1000 shows 1K: "1002" gives 1001 and shows 1K, while "1001" gives 1000 and
                // shows 1000. The light and dark labels get the same text.
                numPosts = String.valueOf(Integer.parseInt(numPosts) - 1);

                if (Integer.parseInt(numPosts) > 1000) {
                    holder.mNumPosts.setText("1K");
                    holder.mNumPostsDark.setText("1K");
                } else {
                    holder.mNumPosts.setText(numPosts);
                    holder.mNumPostsDark.setText(numPosts);
                }
            }

            // Both labels hold the count, but only one is visible: the light one when the thread
            // has new posts, the dark one otherwise. INVISIBLE keeps the hidden label's space, so
            // the row layout doesn't shift.
            if (thread.getThreadItem().hasNewPosts()) {
                holder.mNumPosts.setVisibility(View.VISIBLE);
                holder.mNumPostsDark.setVisibility(View.INVISIBLE);
            } else {
                holder.mNumPosts.setVisibility(View.INVISIBLE);
                holder.mNumPostsDark.setVisibility(View.VISIBLE);
            }

            // STICKY
            if (thread.getThreadItem().isSticky())
                holder.mStickyView.setVisibility(View.VISIBLE);
            else
                holder.mStickyView.setVisibility(View.GONE);

            if(thread.getThreadItem().getId() != null){

                // Each bind overwrites this preference, so it holds the id of the last row bound,
                // which need not be the row the user tapped.
                PrefData.writeString(mContext, "threadID", thread.getThreadItem().getId());
            }

            // Sticky threads lose the options button entirely (GONE), which matches the refusal in
            // onMenuItemClick.
            boolean sticketThreadFound = thread.getThreadItem().isSticky();

            ImageButton menuBtn = holder.mMoreOptionsButton;
            if (sticketThreadFound)
                menuBtn.setVisibility(View.GONE);
            else
                menuBtn.setVisibility(View.VISIBLE);

        } else{

            holder.mParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    /**
     * After the removal, the row that slides into this position is rebound, with the new list size
     * as payload. An out-of-range position, or -1, falls back to a full refresh.
     */
    private void removeAt(final int position) {
        // Example: with 5 rows and position 2, row 2 is removed, notifyItemRemoved(2) animates it
        // out, and notifyItemChanged(2, 4) rebinds the row that now sits at 2.
        if (position >= 0 && mThreads.size() > position) {
            mThreads.remove(position);
            notifyItemRemoved(position);
            notifyItemChanged(position, mThreads.size());
        } else {
            notifyDataSetChanged();
        }
    }

    private void showItemSelectedAtPosition(int position) {

        PrefData.writeBoolean(mContext,"fromNewThread",false);
        // Constants.BOOKMARK_URL is static and shared. It is reset on each tap and gets a number
        // only for a positive bookmark: bookmark 37 gives "&desired_post=37", and bookmark 0
        // leaves "&desired_post=".
        Constants.BOOKMARK_URL = "&desired_post=";

            // Position -1 from getAdapterPosition is skipped here, so a tap on a row with no valid
            // position does nothing.
            if (mThreads != null && position >= 0) {
                int bookMark = 0;

                if (mThreads.get(position) != null && mThreads.get(position).getThreadItem() != null &&
                        mThreads.get(position).getThreadItem().getBookmark() > 0) {

                    bookMark = mThreads.get(position).getThreadItem().getBookmark();

                    Constants.BOOKMARK_URL = Constants.BOOKMARK_URL + bookMark;
                }
                ThreadItem threadItem = mThreads.size() > position && mThreads.get(position) != null ?
                                            mThreads.get(position).getThreadItem() : null;
                if (threadItem != null) {
                    // mContext must be an Activity for this cast to succeed. The tapped ThreadItem
                    // is stored for markReadThreads only after the launch call returns.
                    Intent threadIntent = PagerThreadsActivity.createIntent(mContext, position, "ACTIVE_ID", threadItem.getId());
                    ((Activity) mContext).startActivityForResult(threadIntent, ActiveThreadsAdapter.GALLERY_VIEW);
                    threadToMarkAsRead = threadItem;

                }
            }
        }


    /**
     * Meant to run after returning from the thread pager. Every row whose id matches the
     * remembered thread's id under TextUtils.equals loses its new-posts flag, and then the pending
     * item is cleared, so a second call does nothing. Only the model changes, so the caller must
     * notify the adapter before the post-count labels switch.
     */
    public void markReadThreads() {
        if (threadToMarkAsRead != null) {
            for (Threads thread : mThreads) {
                if (thread != null && thread.getThreadItem() != null && TextUtils.equals(thread.getThreadItem().getId(), threadToMarkAsRead.getId())) {
                    thread.getThreadItem().hasNewPosts = false;
                }
            }
            threadToMarkAsRead = null;
        }

    }
}
