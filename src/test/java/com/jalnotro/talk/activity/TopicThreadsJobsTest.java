package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.server.Store;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: a topic's threads, opened from the Topics tab. */
public class TopicThreadsJobsTest extends UiJobsBase {

    private TextView waitIn(View view, String text) {
        waitFor(() -> findText(view, text) != null);
        return findText(view, text);
    }

    /** Main screen -> Topics tab -> category -> topic. */
    private Activity openTopic(Activity main, String category, String topic) throws Exception {
        ((TabLayout) view(main, R.id.slidingTabs)).getTabAt(3).select();
        RecyclerView topics = view(main, R.id.topicView);
        if (topicRow(topics, topic) == null) waitIn(topics, category).performClick();
        waitFor(() -> topicRow(topics, topic) != null);
        topicRow(topics, topic).performClick();
        return next(main);
    }

    /** The topic row's name whose text is exactly the name (category names can contain it). */
    private View topicRow(RecyclerView topics, String name) {
        for (int i = 0; i < topics.getChildCount(); i++) {
            TextView text = topics.getChildAt(i).findViewById(R.id.sectionTextView);
            if (name.contentEquals(text.getText())) return text;
        }
        return null;
    }

    private RecyclerView threads(Activity activity) {
        return view(activity, R.id.threadRecyclerView);
    }

    private View row(RecyclerView list, String name) {
        View v = waitIn(list, name);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps a row's options button, then the menu item. */
    private void threadMenu(RecyclerView list, String name, int item) {
        View row = row(list, name);
        row.findViewById(R.id.moreOptions).performClick();
        ((PopupMenu.OnMenuItemClickListener) list.getChildViewHolder(row)).onMenuItemClick(new RoboMenuItem(item));
    }

    /** A finger drag up the list, far enough to reach its end. */
    private void dragToEnd(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 20000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 20000, 0));
    }

    @Test
    public void job12_topicThreads_disclaimerPagingOpenWatchHide() throws Exception {
        login("mumof2");
        Store.User mumof2 = server.store().user("mumof2");
        Activity topic = openTopic(startApp(), "Pregnancy & Birth", "Pregnancy");
        RecyclerView list = threads(topic);

        // The disclaimer is the first row, then the threads (24: mumof2 hides one), 20 a page.
        waitIn(list, "Always check with your midwife");
        assertNotNull(findText(list.getLayoutManager().findViewByPosition(0), "Always check with your midwife"));
        assertEquals(21, list.getAdapter().getItemCount());
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        // Hide, on a row shown before page 2 came: the server lists the thread hidden and, by the
        // rows laid out one position at a time, its row is gone and page 2's last thread stays.
        int hideToasts = ShadowToast.shownToastCount();
        int at = list.getChildAdapterPosition(row(list, "Antenatal classes worth it?"));
        list.scrollToPosition(at - 1);
        waitFor(() -> list.getLayoutManager().findViewByPosition(at - 1) != null);
        View above = list.getLayoutManager().findViewByPosition(at - 1);
        View gone = row(list, "Antenatal classes worth it?");
        threadMenu(list, "Antenatal classes worth it?", R.id.hideThread);
        // The server keeps the change before the app has its answer; the toast follows the answer.
        waitFor(() -> mumof2.hidden.contains(16) && ShadowToast.shownToastCount() > hideToasts);
        assertEquals("Thread hidden", ShadowToast.getTextOfLatestToast());
        // The hidden thread's row is the one taken away; the row above it stays in place.
        waitFor(() -> list.getLayoutManager().findViewByPosition(at - 1) != null);
        assertSame(above, list.getLayoutManager().findViewByPosition(at - 1));
        gone.findViewById(R.id.threadText).performClick(); // a tap on the leaving row opens nothing
        assertNull(shadowOf(topic).getNextStartedActivity());
        String laidOut = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
            laidOut += texts(list.getLayoutManager().findViewByPosition(position));
        }
        assertTrue(!laidOut.contains("Antenatal classes worth it?") && laidOut.contains("Raspberry leaf tea"));
        list.scrollToPosition(0);

        // A thread opens its posts.
        row(list, "Heartburn remedies").findViewById(R.id.threadText).performClick();
        Activity pager = next(topic);
        assertEquals(PagerThreadsActivity.class, pager.getClass());
        waitForText(pager, "Has anyone got advice on heartburn remedies?");

        // Watch, then unwatch, the tapped thread (the sticky first one, not watched yet).
        String welcome = "Welcome to Pregnancy";
        int toasts = ShadowToast.shownToastCount();
        threadMenu(list, welcome, R.id.watch);
        waitFor(() -> mumof2.watched.contains(1) && ShadowToast.shownToastCount() > toasts);
        assertEquals("Thread watched", ShadowToast.getTextOfLatestToast());
        assertTrue(mumof2.watched.contains(2));
        assertEquals(24, list.getAdapter().getItemCount()); // page 2's rows stay
        threadMenu(list, welcome, R.id.watch);
        waitFor(() -> !mumof2.watched.contains(1) && ShadowToast.shownToastCount() > toasts + 1);
        assertEquals("Thread unwatched", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job12_failedPageShowsItsErrorAndLoadsOnTheNextDrag() throws Exception {
        login("mumof2");
        Activity topic = openTopic(startApp(), "Pregnancy & Birth", "Pregnancy");
        RecyclerView list = threads(topic);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);

        // Page 2 fails in transport (nothing listens on the port): the error toast, no crash.
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("talk.baseUrl", "http://127.0.0.1:" + closedPort + "/");
        ShadowToast.reset();
        dragToEnd(list);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Oops! Something went wrong there, please try again", ShadowToast.getTextOfLatestToast());

        // Back online, the next drag to the end asks for page 2 again.
        System.setProperty("talk.baseUrl", server.baseUrl());
        list.scrollToPosition(0);
        waitFor(() -> true);
        dragToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    private String latestDialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void tapNewThread(Activity topic) {
        view(topic, R.id.fabMenu).performClick();
        view(topic, R.id.replyFab).performClick();
    }

    @Test
    public void job12_premiumTopicAndNewThreadButton() throws Exception {
        UserManager.markAsLoaded();
        Activity main = startApp();

        // A premium-only topic offers the subscription instead; Back closes the topic.
        Activity premium = openTopic(main, "Community", "Premium Lounge");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(latestDialogTexts().contains("Subscribe to Jalnotro Premium"));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Back").performClick();
        assertTrue(premium.isFinishing());

        // The new-thread button: logged out, unconfirmed, then confirmed.
        Activity chat = openTopic(main, "Community", "Chat");
        waitIn(threads(chat), "Coffee morning in Leeds");
        tapNewThread(chat);
        assertTrue(latestDialogTexts().contains("Please log in"));

        login("newbie");
        view(chat, R.id.replyFab).performClick();
        waitFor(() -> latestDialogTexts().contains("Please confirm email"));

        login("mumof2");
        view(chat, R.id.replyFab).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(NewThreadActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
