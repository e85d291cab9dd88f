/*
 * Shows a list of thread entries in a RecyclerView, drawing each row's name, topic, reply count,
 * new-post state and sticky marker from its ThreadItem. Each row has an overflow menu whose hide
 * item either hides the thread or unhides it, depending on the isHidden flag given at
 * construction; on success the row is removed from the shared mThreads list. Opening a row at a
 * position starts PagerThreadsActivity and remembers that thread in threadToMarkAsRead. A later
 * call to markReadThreads then clears the new-post flag on every entry with the same id.
 */
package com.jalnotro.talk.adapter;

import android.content.Context;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.common.adapter.listeners.RelativeLayoutClickListener;
import com.common.adapter.listeners.TitleContainerClickListener;
import com.common.adapter.listeners.CloseDialogClickListener;
import com.common.adapter.listeners.NumPostsClickListener;
import com.common.adapter.listeners.ThreadTextClickListener;
import com.common.adapter.listeners.LoginDialogClickListener;

import com.jalnotro.talk.R;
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
import java.util.Objects;

public class WatchedThreadsAdapter extends RecyclerView.Adapter<WatchedThreadsAdapter.ViewHolder> {
    private List<Threads> mThreads;
    private Context mContext;
    private WatchedThreadsRequestData watchedThreadsRequestData;
    private boolean isWatched = false;
    private MenuItem watchedMenuItem;
    private boolean mIsHidden;

    /**
     * The list reference is kept rather than copied, so rows removed here are also removed from
     * the caller's list. A null list is replaced by an empty one, so getItemCount and get never
     * dereference null.
     */
    public WatchedThreadsAdapter(Context context, List<Threads> threads, boolean isHidden) {
        this.mContext = context;
        this.mThreads = threads;
        this.mIsHidden = isHidden;

        if (this.mThreads == null){
            this.mThreads = new ArrayList<>();
        }
    }

    @Override
    public WatchedThreadsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent still lets the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_thread, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WatchedThreadsAdapter.ViewHolder holder, int position) {
        // Rows whose ThreadItem is null are left unchanged. Because holders are recycled, such a
        // row keeps whatever text and visibility the holder last showed.
        Threads threads = mThreads.get(position);

        if (threads.getThreadItem() != null){

            if (threads.getThreadItem().getName() != null) {
                holder.mThreadText.setText(threads.getThreadItem().getName());
            }

            if (threads.getThreadItem().getTopic_name() != null){
                holder.mTopicText.setText(threads.getThreadItem().getTopic_name());
                holder.mTopicText.setAlpha(0.7f);
            }

            if (threads.getThreadItem().getNum_posts_string() != null){
                // The server count includes the opening post, so one is subtracted to show replies
                // only. For example "1500" gives 1499, which is over 1000 and shows "1K". "1001"
                // gives 1000, which is not over 1000 and shows "1000".
                int numPosts = Integer.parseInt(threads.getThreadItem().getNum_posts_string());
                numPosts = numPosts - 1;

                if(numPosts > 1000){
                    holder.mNumPosts.setText("1K");
                    holder.mNumPostsDark.setText("1K");
                }else{
                    // Both counters get the same text; the block below decides which one is
                    // visible.
                    holder.mNumPosts.setText(String.valueOf(numPosts));
                    holder.mNumPostsDark.setText(String.valueOf(numPosts));
                }
            }

            // The two counters overlap, and exactly one is visible. INVISIBLE rather than GONE
            // keeps the hidden one's space, so the layout does not shift when the state flips.
            if (threads.getThreadItem().hasNewPosts()) { //has new posts
                holder.mNumPosts.setVisibility(View.VISIBLE);
                holder.mNumPostsDark.setVisibility(View.INVISIBLE);
            }else{
                holder.mNumPosts.setVisibility(View.INVISIBLE);
                holder.mNumPostsDark.setVisibility(View.VISIBLE);
            }

            boolean isSticky = threads.getThreadItem().isSticky();
            View stickyView = holder.mStickyView;
            if (isSticky) {
                stickyView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the marker's space for non-sticky rows, unlike the counters above.
                stickyView.setVisibility(View.GONE);
            }

            if(threads.getThreadItem().getId() != null) {
                // Each bind overwrites the same preference key, so it holds the id of whichever
                // row was bound most recently, not necessarily the row the user touches.
                PrefData.writeString(mContext, "threadID", threads.getThreadItem().getId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    /**
     * provides a reference for the views for each thread item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

        public static final int DEFAULT_VALUE = 0;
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

            // Views are looked up once per holder and reused across every position it is bound to.
            mThreadText = itemView.findViewById(R.id.threadText);
            mTopicText = itemView.findViewById(R.id.topicText);
            mNumPosts = itemView.findViewById(R.id.numPosts);
            mNumPostsDark = itemView.findViewById(R.id.numPostsDark);
            mStickyView = itemView.findViewById(R.id.sticky);

            mMoreOptionsButton = itemView.findViewById(R.id.moreOptions);
            mThreadTitleContainer = itemView.findViewById(R.id.threadTitleContainer);
            // Only the overflow button routes through this holder's own onClick; the other areas
            // get separate listener objects, which are handed this holder.
            mMoreOptionsButton.setOnClickListener(this);

            mRelativeLayout = itemView.findViewById(R.id.relativeLayout);

            final View parent = (View) mMoreOptionsButton.getParent();  // button: the view you want to enlarge hit area
            // Posted so it runs after layout, when getHitRect returns real bounds instead of
            // zeros. The rectangle is the button's bounds grown by 20 pixels on every side, in the
            // parent's coordinates. A parent holds only one TouchDelegate, so this replaces any
            // delegate it already had.
            parent.post(new Runnable() {
                public void run() {
                    final Rect rect = new Rect();
                    mMoreOptionsButton.getHitRect(rect);
                    rect.top -= 20;    // increase top hit area
                    rect.left -= 20;   // increase left hit area
                    rect.bottom += 20; // increase bottom hit area
                    rect.right += 20;  // increase right hit area
                    parent.setTouchDelegate( new TouchDelegate( rect , mMoreOptionsButton));
                }
            });

            mThreadTitleContainer.setOnClickListener(new TitleContainerClickListener(this));

            mThreadText.setOnClickListener(new ThreadTextClickListener(this));

            mNumPosts.setOnClickListener(new NumPostsClickListener(this));

            mRelativeLayout.setOnClickListener(new RelativeLayoutClickListener(this));
        }

        @Override
        public void onClick(View v) {
            if (v == mMoreOptionsButton){
                // A new popup is built on each tap, anchored to the tapped button, with this
                // holder receiving item clicks.
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.thread_options);
                popup.getMenu();

                popup.setOnMenuItemClickListener(this);

                // Called before show so the forced-icon flag is set before the menu is drawn.
                showMenuIcons(popup);

                popup.show();

                String threadID = "";
                if (PrefData.readString(mContext, "threadID") != null){
                    threadID = PrefData.readString(mContext, "threadID");
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves a long press unconsumed.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            String message = "You clicked " + item.getTitle();
            int duration = Toast.LENGTH_LONG;
            // Every path returns true, marking the item click as handled whatever branch ran.
            switch (item.getItemId()) {
                case R.id.hideThread:
                    // Checks run in order: login first, then sticky. A logged-out user gets the
                    // dialog even for a sticky thread.
                    if (!UserManager.isLoggedIn()){
                        AlertDialog.Builder builder = new AlertDialog.Builder((mContext));
                        builder.setTitle("You're not logged in")
                                .setMessage("You need to be logged in to be able to hide a thread")
                                .setPositiveButton("Login",
                                        new LoginDialogClickListener(this))
                                .setNegativeButton("Close", CloseDialogClickListener.INSTANCE);
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    } else if (mThreads.get(getAdapterPosition()).getThreadItem().isSticky()){
                        message = "You can't hide this thread";
                        duration = Toast.LENGTH_SHORT;
                        Toast toast = Toast.makeText(mContext, message, duration);
                        toast.show();
                    } else {
                        // The entry object is captured now because the position may change before
                        // the network reply arrives; the callbacks find it again by identity.
                        final Threads tapped = mThreads.get(getAdapterPosition());
                        HiddenThreadsRequest request = new HiddenThreadsRequest(mContext);

                        // mIsHidden picks the direction: in the hidden list the item unhides,
                        // otherwise it hides.
                        if (mIsHidden){
                            request.removeHiddenThread(mThreads.get(getAdapterPosition()).getThreadItem().getId(),
                                    new HiddenThreadsRequest.HiddenThreadsFeedback(){
                                        @Override
                                        public void onHiddenRequestReceived(ThreadsResponse threadsResponse) {
                                            String message = "Thread unhidden";
                                            int duration = Toast.LENGTH_SHORT;

                                            Toast toast = Toast.makeText(mContext, message, duration);
                                            toast.show();

                                            // The tapped thread is looked up again when the
                                            // response arrives, so the row removed is its row at
                                            // that moment, wherever this holder has gone.
                                            removeAt(mThreads.indexOf(tapped));
                                        }

                                        @Override
                                        public void onHiddenRequestFailed(Exception e) {

                                        }
                                    });
                        }else {
                            request.setHiddenThread(mThreads.get(getAdapterPosition()).getThreadItem().getId(), new HiddenThreadsRequest.HiddenThreadsFeedback() {
                                @Override
                                public void onHiddenRequestReceived(ThreadsResponse threadsResponse) {
                                    AnalyticsUtils.trackEvent(AnalyticsEvent.HideThread);
                                    String message = "Thread hidden";
                                    int duration = Toast.LENGTH_SHORT;

                                    Toast toast = Toast.makeText(mContext, message, duration);
                                    toast.show();

                                    removeAt(mThreads.indexOf(tapped));

                                }

                                @Override
                                public void onHiddenRequestFailed(Exception e) {
                                    // The message depends on a connectivity check made after the
                                    // failure. If that check throws, errorMessage stays null when
                                    // the toast is built.
                                    String errorMessage = null;
                                    try {
                                        boolean networkStatus = new CommonHelpers().isInternetAvailable();
                                        if (networkStatus) {
                                            errorMessage = "Oops! Something went wrong there, please try again";
                                        } else {
                                            errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                                        }
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }

                                    Toast.makeText(mContext,
                                            errorMessage,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                    break;
                default:
                    // Any menu item other than hideThread ends here and shows the same
                    // connectivity-based message as a failed hide, using the LENGTH_LONG duration
                    // set above.
                    String errorMessage = null;
                    try {
                        boolean networkStatus = new CommonHelpers().isInternetAvailable();
                        if (networkStatus) {
                            errorMessage = "Oops! Something went wrong there, please try again";
                        } else {
                            errorMessage = "Oops! You have a bad connection; Please check your network and try again.";
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast toast = Toast.makeText(mContext, errorMessage, duration);
                    toast.show();
                    break;
            }

            return true;
        }
    }

    /**
     * The list entry is removed before the notifications, so the adapter's count already matches
     * when RecyclerView asks. -1 (the thread left the list while its request ran) removes nothing.
     */
    private void removeAt(int position) {
        if (position < 0) return;
        mThreads.remove(position);
        notifyItemRemoved(position);
        // The payload passed is the list's new size. The row that moved up into this position is
        // asked to rebind. For example, removing index 2 from 5 entries removes row 2 and rebinds
        // the new row 2 with payload 4.
        notifyItemChanged(position, mThreads.size());
    }

    public final static int GALLERY_VIEW = 800;

    public static void showItemSelected(WatchedThreadsAdapter watchedThreadsAdapter, int position) {
        watchedThreadsAdapter.showItemSelectedAtPosition(position);

    }

    private void showItemSelectedAtPosition(int position) {

        PrefData.writeBoolean(mContext, "fromNewThread", false);

        ThreadItem thread = null;

        // Only the upper bound is checked, so a negative position is not guarded here. Null
        // entries leave thread null and nothing starts.
        if (mThreads.size() > position && mThreads.get(position) != null) {
            thread = mThreads.get(position).getThreadItem();
        }

        if (thread != null) {
            // Bookmarks are written into a shared static rather than into the intent. For example,
            // a bookmark of 42 sets it to "&desired_post=42". A zero bookmark leaves whatever
            // value an earlier selection stored.
            if (thread.getBookmark() > 0) {
                Constants.BOOKMARK_URL = "&desired_post=";
                Constants.BOOKMARK_URL = Constants.BOOKMARK_URL + mThreads.get(position).getThreadItem().getBookmark();
            }
            // The activity receives the list position, a fixed list tag and the thread id.
            mContext.startActivity(PagerThreadsActivity.createIntent(mContext, position, "WATCHING_ID", thread.getId()));

            // Kept until markReadThreads runs, so the read state is cleared after the thread has
            // been opened rather than at tap time.
            threadToMarkAsRead = thread;
        }
    }


    /**
     * Uses reflection to find PopupMenu's field named "mPopup" and call setForceShowIcon(true) on
     * the helper it holds, so menu items show their icons. Only fields declared on the popup's own
     * runtime class are searched. If the field or method is absent, or any call throws, the trace
     * is printed and the menu shows without icons.
     */
    private static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);

                    // Resolves the helper's runtime class, so getMethod finds the public method
                    // declared on that class or inherited by it.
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

    public static void showMenuIcons(PopupMenu popup) {
        setForceShowIcon(popup);
    }

    public ThreadItem threadToMarkAsRead;

    public void markReadThreads(){
        // Without a prior selection this does nothing. The reference is cleared afterwards, so a
        // second call is also a no-op until another row is opened.
        if(threadToMarkAsRead != null) {
            for (Threads thread : mThreads) {
                // Entries without a thread item are skipped, as binding skips them. Objects.equals
                // lets null ids match each other without throwing.
                if (thread != null && thread.getThreadItem() != null && Objects.equals(thread.getThreadItem().getId(), threadToMarkAsRead.getId())) {
                    // The flag is changed directly and no notify call follows, so visible rows
                    // show the counter change only when they are next bound.
                    thread.getThreadItem().hasNewPosts = false;
                }
            }
            threadToMarkAsRead = null;
        }
    }

}
