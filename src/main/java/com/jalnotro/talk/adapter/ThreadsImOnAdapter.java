/*
 * Shows a list of threads, each row with its name, topic, post count, new-post marker and sticky
 * marker, and opens the tapped thread in PagerThreadsActivity. The tap also stores the thread in
 * threadToMarkAsRead, so a later call to markReadThreads clears that thread's new-post flag. Each
 * row has an options button that opens a popup menu. Its hide action sends a hide request, or an
 * unhide request when the adapter was built with isHidden true, and the row is removed from the
 * shared mThreads list once the response arrives.
 */
package com.jalnotro.talk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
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

/**
 *
 * ThreadsImOnAdapter extends RecyclerView.Adapter<Viewholder> and shows list of threadItems
 * Each threadItem has a Label, topic, sticky identifier and a link to its respective threadItems/general details
 *
 */

public class ThreadsImOnAdapter extends RecyclerView.Adapter<ThreadsImOnAdapter.ViewHolder> {

    /**
     * Backing rows for the list. The constructor makes sure it is never null, and removeAt changes
     * it in place while the list is shown.
     */
    private List<Threads> mThreads;
    private Context mContext;
    /**
     * Written by showItemSelectedAtPosition on each tap. markReadThreads reads it and then clears
     * it.
     */
    public ThreadItem threadToMarkAsRead;
    private MenuItem watchedMenuItem;
    private WatchedThreadsRequestData watchedThreadsRequestData;
    private boolean isWatched = false;
    /**
     * Fixed when the adapter is built. true makes the hide menu action send an unhide request,
     * false makes it send a hide request.
     */
    private boolean mIsHidden;
    public static final int GALLERY_VIEW = 800;

    /**
     * A null list is replaced by an empty one, so getItemCount and the view holders never see
     * null.
     */
    public ThreadsImOnAdapter(Context context, List<Threads> threads, boolean isHidden) {

        mContext = context;
        mThreads = threads;
        mIsHidden = isHidden;
        if (mThreads == null) {

            mThreads = new ArrayList<>();
        }
    }


    // Uses reflection so the popup menu shows its item icons
    private static void setForceShowIcon(PopupMenu popupMenu) {
        // Scans PopupMenu's declared fields for one named mPopup, reads the helper object it holds
        // and calls that object's public setForceShowIcon(true). If no field has that name,
        // nothing happens. Any failure along the way is caught and printed, so the menu still
        // opens, only without icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Looks up the helper's own runtime class, and getMethod then searches that
                    // class and its superclasses for a public method.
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

    /**
     * Called by the view holder after the menu is inflated and before it is shown, so the icons
     * are enabled before the menu opens.
     */
    public static void enableMenuIcons(PopupMenu popupMenu) {
        setForceShowIcon(popupMenu);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.list_item_thread, parent, false);
        return new ViewHolder(view);
    }


    /**
     * On every tap this clears the "fromNewThread" preference and resets the global bookmark
     * suffix. It then appends the bookmark only when it is positive: bookmark 42 gives
     * "&desired_post=42", while bookmark 0 leaves "&desired_post=".
     */
    private void showItemSelectedAtPosition(int position) {
        PrefData.writeBoolean(mContext,"fromNewThread",false);
        Constants.BOOKMARK_URL = "&desired_post=";
        // The bounds check is needed because getAdapterPosition returns -1
        // (RecyclerView.NO_POSITION) for a holder that is no longer bound.
        if (position >= 0 && position < mThreads.size() && mThreads.get(position).getThreadItem().getBookmark()>0) {
            Constants.BOOKMARK_URL = Constants.BOOKMARK_URL + mThreads.get(position).getThreadItem().getBookmark();
        }
        ThreadItem threadItem = null;
        if(position >= 0 && mThreads.size() > position && mThreads.get(position) != null){
            threadItem = mThreads.get(position).getThreadItem();
        }
        if (threadItem != null) {

            // Passes the row position, the "IM_ON_ID" tag and the thread id, so the pager can open
            // on this thread.
            mContext.startActivity(PagerThreadsActivity.createIntent(mContext, position, "IM_ON_ID", threadItem.getId()));

            // Stored after the activity is started, ready for markReadThreads.
            threadToMarkAsRead = threadItem;
        }

    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    /**
     * Clears hasNewPosts on each entry whose id is == to the remembered thread's id, then forgets
     * the thread, so a second call does nothing. No notify call is made, so the new state only
     * shows when rows are rebound.
     */
    public void markReadThreads() {
        if (threadToMarkAsRead != null) {

            for (Threads threads : mThreads) {
                if (threads != null && threads.getThreadItem() != null) {
                    if (threads.getThreadItem().getId() == threadToMarkAsRead.getId())
                        threads.getThreadItem().hasNewPosts = false;
                }
            }
            threadToMarkAsRead = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fields that are null leave the holder's earlier values in place, because only non-null
        // values are written.
        Threads threads = mThreads.get(position);
        if (threads.getThreadItem() != null) {
            if (threads.getThreadItem().getName() != null)
                holder.mThreadText.setText(threads.getThreadItem().getName());
            if (threads.getThreadItem().getTopic_name() != null) {
                holder.mTopicText.setText(threads.getThreadItem().getTopic_name());
                holder.mTopicText.setAlpha(0.7f);
            }
            if (threads.getThreadItem().getNum_posts_string() != null) {
                // The count arrives as a string, and Integer.parseInt throws NumberFormatException
                // if it is not numeric.
                int num = Integer.parseInt(threads.getThreadItem().getNum_posts_string());
                // The shown count is one less than the stored count. "5" shows 4, "1001" shows
                // 1000, and "1002" becomes 1001, which is over 1000 and shows "1K".
                num = num - 1;

                if (num > 1000) {
                    holder.mNumPosts.setText("1K");
                    holder.mNumPostsDark.setText("1K");
                } else {
                    holder.mNumPosts.setText(String.valueOf(num));
                    holder.mNumPostsDark.setText(String.valueOf(num));
                }
            }
            // Exactly one of the two count views is visible: mNumPosts when the thread has new
            // posts, mNumPostsDark otherwise. INVISIBLE keeps the hidden view's layout space.
            if(threads.getThreadItem().hasNewPosts()){
                holder.mNumPosts.setVisibility(View.VISIBLE);
                holder.mNumPostsDark.setVisibility(View.INVISIBLE);
            }else{
                holder.mNumPosts.setVisibility(View.INVISIBLE);
                holder.mNumPostsDark.setVisibility(View.VISIBLE);
            }
            boolean sticky = threads.getThreadItem().isSticky();
            {
                View stickyView = holder.mStickyView;
                if (sticky) {
                    stickyView.setVisibility(View.VISIBLE);
                } else {
                    // GONE takes the sticky marker out of the layout entirely. Both cases are set
                    // because holders are reused.
                    stickyView.setVisibility(View.GONE);
                }
            }
            if(threads.getThreadItem().getId() != null){
                // Runs on every bind, so the "threadID" preference ends up holding the last row
                // bound, not the one tapped.
                PrefData.writeString(mContext,"threadID",threads.getThreadItem().getId());
            }
        }
    }

    /**
     * The item is removed before notifying so the RecyclerView reads the new count. The second
     * call rebinds the row that moved into the freed slot, passing the new size as its payload.
     * -1 (the thread left the list while its request ran) removes nothing.
     */
    private void removeAt(int position) {
        if (position < 0) return;
        mThreads.remove(position);
        notifyItemRemoved(position);
        notifyItemChanged(position, mThreads.size());
    }

    /**
     * Inner, not static, so the listeners can reach the adapter's list, context, removeAt and
     * showItemSelectedAtPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {
        public static final int DEFAULT_FLAG = 0;

        private TextView mThreadText;
        private TextView mTopicText;
        private TextView mNumPosts;
        private TextView mNumPostsDark;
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
            // Only the options button goes through this holder's onClick. The row areas below use
            // their own lambdas.
            mMoreOptionsButton.setOnClickListener(this);
            mRelativeLayout = itemView.findViewById(R.id.relativeLayout);
            final View parent = (View) mMoreOptionsButton.getParent();  // expand touch zone
            // Posted so the code runs after layout, when getHitRect returns the button's real
            // bounds. Before layout the rect would be empty.
            parent.post(() -> {
                final Rect rect = new Rect();
                mMoreOptionsButton.getHitRect(rect);
                rect.top -= 20;    // increase top hit area
                rect.left -= 20;   // increase left hit area
                rect.bottom += 20; // increase bottom hit area
                rect.right += 20;  // increase right hit area
                // Grows the touch area by 20 pixels on each side. A View has a single touch
                // delegate, so this replaces any delegate the parent had.
                parent.setTouchDelegate(new TouchDelegate(rect, mMoreOptionsButton));
            });
            // Each of the four areas opens the thread. The position is read at click time, so it
            // follows moves in the list.
            mThreadTitleContainer.setOnClickListener((click)->{
                showItemSelectedAtPosition(getAdapterPosition());
            });
            mThreadText.setOnClickListener((click)->{
                showItemSelectedAtPosition(getAdapterPosition());
            });
            mNumPosts.setOnClickListener((click)->{
                showItemSelectedAtPosition(getAdapterPosition());
            });
            mRelativeLayout.setOnClickListener((click)->{
                showItemSelectedAtPosition(getAdapterPosition());
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mMoreOptionsButton) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.inflate(R.menu.thread_options);
                popupMenu.getMenu();
                // The holder itself handles menu clicks, in onMenuItemClick.
                popupMenu.setOnMenuItemClickListener(this);
                enableMenuIcons(popupMenu);
                popupMenu.show();

                if(PrefData.readString(mContext,"threadID")!= null){

                    PrefData.readString(mContext,"threadID");


                }


            }
        }

        @Override
        public boolean onLongClick(View view) {
            // false means the long press is not consumed.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Any item other than hideThread goes to the default branch, which shows an error
            // message.
            switch (item.getItemId()) {

                case R.id.hideThread:
                    // Login is checked first. A logged-out user gets a dialog whose Login button
                    // opens LoginActivity, and no request is sent.
                    if (!UserManager.isLoggedIn()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("You're not logged in")
                                .setMessage("You need to be logged in to be able to hide a thread")
                                .setPositiveButton("Login", new Dialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mContext.startActivity(new android.content.Intent(mContext, LoginActivity.class));
                                    }
                                })
                                .setNegativeButton("Close", (dialog, which) -> {


                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if (mThreads.get(getAdapterPosition()).getThreadItem().isSticky()) {
                        Toast.makeText(mContext, "You can't hide this thread", Toast.LENGTH_SHORT).show();
                    } else {
                        // The Threads object is captured rather than the position, so the
                        // callbacks can find it again by identity with indexOf.
                        final Threads tapped = mThreads.get(getAdapterPosition());
                        HiddenThreadsRequest hiddenThreadsRequest = new HiddenThreadsRequest(mContext);
                        if (mIsHidden)
                            hiddenThreadsRequest.removeHiddenThread(mThreads.get(getAdapterPosition()).getThreadItem().getId(), new HiddenThreadsRequest.HiddenThreadsFeedback() {
                                @Override
                                public void onHiddenRequestFailed(Exception exception) {

                                }

                                @Override
                                public void onHiddenRequestReceived(ThreadsResponse threadsResponse) {
                                    Toast.makeText(mContext, "Thread unhidden", Toast.LENGTH_SHORT).show();
                                    // The tapped thread is looked up when the response arrives,
                                    // so moves and reuse of this holder in between are followed.
                                    removeAt(mThreads.indexOf(tapped));
                                }
                            });
                        else {
                            hiddenThreadsRequest.setHiddenThread(mThreads.get(getAdapterPosition()).getThreadItem().getId(), new HiddenThreadsRequest.HiddenThreadsFeedback() {
                                @Override
                                public void onHiddenRequestFailed(Exception exception) {

                                    String message = null;

                                    // isInternetAvailable can throw InterruptedException or
                                    // IOException. Either one is only printed, which leaves
                                    // message null when the toast is built.
                                    try {
                                        CommonHelpers helpers = new CommonHelpers();
                                        if (helpers.isInternetAvailable()) {
                                            message = "Oops! Something went wrong there, please try again";
                                        } else {
                                            message = "Oops! You have a bad connection; Please check your network and try again.";
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onHiddenRequestReceived(ThreadsResponse threadsResponse) {

                                    // An analytics event is recorded only for hiding, not for
                                    // unhiding.
                                    AnalyticsUtils.trackEvent(AnalyticsEvent.HideThread);
                                    Toast.makeText(mContext, "Thread hidden", Toast.LENGTH_SHORT).show();
                                    removeAt(mThreads.indexOf(tapped));
                                }
                            });
                        }
                    }
                    break;
                default:
                    // Same connectivity-based message as the hide-failure path, shown for any menu
                    // item without its own case.
                    String message = null;
                    try {
                        CommonHelpers helpers = new CommonHelpers();
                        if (helpers.isInternetAvailable()) {
                            message = "Oops! Something went wrong there, please try again";
                        } else {
                            message = "Oops! You have a bad connection; Please check your network and try again.";
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();


            }

            // Returns true for every item, marking the click as handled.
            return true;
        }
    }

}
