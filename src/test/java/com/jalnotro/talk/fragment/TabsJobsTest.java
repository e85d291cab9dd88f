package com.jalnotro.talk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jalnotro.talk.AppTestBase;
import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.activity.PagerThreadsActivity;
import com.jalnotro.talk.activity.TopicThreadsActivity;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.server.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 8-11: the Active, Watching, I'm On and Topics tabs of the main screen. */
public class TabsJobsTest extends AppTestBase {

    /**
     * A null username starts the app as a guest: the user state is marked as loaded without a
     * login, so the screen does not wait for one.
     */
    private Activity startMain(String username) {
        if (username != null) loginAs(username);
        else UserManager.markAsLoaded();
        return startApp();
    }

    /**
     * Scans the rows in order and returns the index of the first whose threadText matches;
     * contentEquals is used because getText returns a CharSequence. The AssertionError thrown when
     * no row matches is also what the wait after the refresh catches in order to keep polling.
     */
    private static int position(View list, String threadName) {
        for (int i = 0; i < rows(list); i++) {
            if (threadName.contentEquals(((TextView) row(list, i).findViewById(R.id.threadText)).getText())) return i;
        }
        throw new AssertionError("no row " + threadName);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The thread names of all rows, in order. */
    private static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) names.add(text(row(list, i), R.id.threadText));
        return names;
    }

    /** The user pulls the list down to reload it. */
    private static void pullToRefresh(View list) throws Exception {
        // Climbs the parent chain from the list to the first SwipeRefreshLayout. The list must sit
        // inside one.
        View swipe = list;
        while (!(swipe instanceof SwipeRefreshLayout)) swipe = (View) swipe.getParent();
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection and calling
        // onRefresh runs the same callback a pull runs, without driving the touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The user scrolls the list down, a little at a time (its rows are reused for others). */
    private static void scrollAway(View list) {
        row(list, 0);
        // 100 steps of 100 px scroll the list about 10,000 px, enough to move past the first rows
        // so their views are reused for others.
        for (int i = 0; i < 100; i++) ((RecyclerView) list).scrollBy(0, 100);
    }

    /**
     * Taps a row's thread name and expects the next started activity to be PagerThreadsActivity,
     * with "ActiveTitle" naming the list it came from, e.g. "ACTIVE_ID" for the Active tab.
     */
    private void assertOpens(View list, int position, String listKey) {
        row(list, position).findViewById(R.id.threadText).performClick();
        android.content.Intent open = nextStarted();
        assertEquals(PagerThreadsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(listKey, open.getStringExtra("ActiveTitle"));
    }

    @Test
    public void activeTabShowsRowsRefreshesOpensAndHides() throws Exception {
        Activity main = startMain("mumof2");
        View list = main.findViewById(R.id.threadRecyclerView);
        waitFor(() -> rows(list) > 0);
        // The row count must equal the server's own active list for this user, so no thread is
        // dropped or repeated.
        assertEquals(server.store().active(server.store().user("mumof2")).size(), rows(list));
        View due = row(list, position(list, "Due in June club"));
        assertEquals("Pregnancy", text(due, R.id.topicText));
        assertEquals("44", text(due, R.id.numPosts));
        assertEquals(View.VISIBLE, due.findViewById(R.id.numPosts).getVisibility());
        // A thread that is not sticky shows the light post count and hides the sticky marker. The
        // sticky welcome thread below shows the dark count and the marker instead.
        assertEquals(View.GONE, due.findViewById(R.id.sticky).getVisibility());
        View welcome = row(list, position(list, "Welcome to Pregnancy - please read before posting"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.numPostsDark).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.sticky).getVisibility());

        // The rename is made on the server only. The new name can appear in the list only after
        // the refresh reloads it.
        server.store().threads.get(2).name = "Heartburn remedies that work";
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeForNewThreads))).onRefresh();
        // Polls until the renamed thread has a row. position throws while it is missing, which
        // counts as not yet.
        waitFor(() -> { try { position(list, "Heartburn remedies that work"); return true; } catch (AssertionError e) { return false; } });

        assertOpens(list, position(list, "Due in June club"), "ACTIVE_ID");

        // Scrolled on before the answer comes, the list loses the hidden thread's row only.
        List<String> left = names(list);
        // The expected list after the hide is the current names minus the hidden one, in the same
        // order.
        left.remove("Due in June club");
        pickOption(list, position(list, "Due in June club"), R.id.hideThread);
        scrollAway(list);
        waitForToast("Thread hidden");
        assertEquals(left, names(list));
        assertTrue(server.store().user("mumof2").hidden.contains(2));
        // A tap on a row as it leaves the list opens nothing.
        View leaving = row(list, position(list, "Heartburn remedies that work"));
        pickOption(list, position(list, "Heartburn remedies that work"), R.id.hideThread);
        // Waits for the second hide to take one more row away. The view captured just before it is
        // the row that leaves.
        waitFor(() -> rows(list) == left.size() - 1);
        leaving.findViewById(R.id.threadText).performClick();
        assertNull(nextStarted());

        // After logout, hiding a row brings up a dialog, and confirming it opens the login screen
        // instead of sending the hide.
        UserManager.logOut();
        pickOption(list, 1, R.id.hideThread);
        confirmDialog();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void activeTabPullToRefreshAfterAFailedFirstLoad() throws Exception {
        // With the server stopped, the first load fails and shows the error toast.
        server.stop();
        Activity main = startMain(null);
        waitForToast("Oops! Something went wrong there, please try again");
        // A new server gets a new base URL. The property must point at it before the refresh, or
        // the refresh would still go to the stopped server.
        server = ForumServer.start(ForumServer.sampleSeed());
        System.setProperty("talk.baseUrl", server.baseUrl());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeForNewThreads))).onRefresh();
        waitFor(() -> rows(main.findViewById(R.id.threadRecyclerView)) > 0);
    }

    @Test
    public void tabsShowTheirListsAgainAfterTheScreenTurnsAndAfterASwipe() throws Exception {
        startMain("mumof2");
        // Recreating the activity works like a screen rotation, so the views below are looked up
        // again on the new instance.
        controller.recreate();
        Activity turned = controller.get();
        View active = turned.findViewById(R.id.threadRecyclerView);
        View watching = turned.findViewById(R.id.watchedThreadRecyclerView);
        View imOn = turned.findViewById(R.id.threadsImOnRecyclerView);
        waitFor(() -> rows(active) > 0 && rows(watching) == 20 && rows(imOn) == 20);
        dragToEnd(watching);
        waitFor(() -> rows(watching) == 23);

        // A thread unwatched elsewhere leaves the Watching tab when the user swipes to it.
        server.store().user("mumof2").watched.removeIf(id -> id != 2);
        ViewPager pager = turned.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        waitFor(() -> rows(turned.findViewById(R.id.watchedThreadRecyclerView)) == 1);
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        waitFor(() -> rows(turned.findViewById(R.id.threadRecyclerView)) > 0
                && rows(turned.findViewById(R.id.threadsImOnRecyclerView)) == 20);
    }

    @Test
    public void watchingAndImOnTabsPageOpenAndHide() throws Exception {
        Activity main = startMain("mumof2");
        View watching = main.findViewById(R.id.watchedThreadRecyclerView);
        View imOn = main.findViewById(R.id.threadsImOnRecyclerView);
        waitFor(() -> rows(watching) == 20 && rows(imOn) == 20);
        assertOpens(watching, 0, "WATCHING_ID");
        assertOpens(imOn, 0, "IM_ON_ID");

        // Back from the thread, a drag to the end still loads the next page.
        controller.pause().resume();
        dragToEnd(watching);
        dragToEnd(imOn);
        waitFor(() -> rows(watching) == 23 && rows(imOn) == 27);

        String hidden = text(row(watching, 0), R.id.threadText);
        pickOption(watching, 0, R.id.hideThread);
        waitForToast("Thread hidden");
        // Once the "Thread hidden" toast shows, Watching drops from 23 to 22.
        assertEquals(22, rows(watching));
        pickOption(imOn, position(imOn, "Best maternity jeans"), R.id.hideThread);
        waitFor(() -> rows(imOn) == 26);
        // Three hidden threads: the one the user already had hidden (the Hidden list starts with
        // thread 25), plus the two hidden here.
        assertTrue(server.store().user("mumof2").hidden.size() == 3);
        assertTrue(!hidden.isEmpty());

        // Hide, then pull to refresh before the answer comes: the answer leaves the reloaded
        // list (page 1) alone.
        int toasts = ShadowToast.shownToastCount();
        pickOption(watching, 0, R.id.hideThread);
        pullToRefresh(watching);
        pickOption(imOn, 0, R.id.hideThread);
        pullToRefresh(imOn);
        // Both lists are back to page 1 (20 rows each) even though a hide answer arrived after the
        // refresh began.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2 && rows(watching) == 20 && rows(imOn) == 20);

        // A tap on a row as it leaves the list opens nothing.
        int first = 0;
        while (row(imOn, first).findViewById(R.id.sticky).getVisibility() == View.VISIBLE) first++;
        // The first row not marked sticky is the one hidden. Its view is kept so it can be tapped
        // once it has left the list.
        View leaving = row(imOn, first);
        pickOption(imOn, first, R.id.hideThread);
        waitFor(() -> rows(imOn) == 19);
        leaving.findViewById(R.id.threadText).performClick();
        assertNull(nextStarted());

        // Pull to refresh, then scroll on before the answer comes: page 1 comes back (without the
        // threads hidden above).
        row(watching, 0);
        pullToRefresh(watching);
        pullToRefresh(imOn);
        // Scrolls both lists while their refreshes are still pending. Each list ends at page 1 as
        // the server now sends it, without the threads hidden above.
        for (int i = 0; i < 100; i++) {
            ((RecyclerView) watching).scrollBy(0, 100);
            ((RecyclerView) imOn).scrollBy(0, 100);
        }
        waitFor(() -> rows(watching) == 19 && rows(imOn) == 20);
    }

    @Test
    public void watchingAndImOnTabsExplainEmptyAndLoggedOutLists() {
        // As a guest, both tabs show a text asking the user to log in. The wait covers the texts
        // being set after the tabs load.
        Activity main = startMain(null);
        waitFor(() -> ((TextView) main.findViewById(R.id.noWatchedThreads)).getText().length() > 0
                && ((TextView) main.findViewById(R.id.threadsImOnPlaceholder)).getText().length() > 0);
        assertEquals("You need to be logged in to see your Watched Threads", text(main.getWindow().getDecorView(), R.id.noWatchedThreads));
        assertEquals("You need to be logged in to view Threads I'm On", text(main.getWindow().getDecorView(), R.id.threadsImOnPlaceholder));

        // The newbie account has no watched and no started threads, so both tabs show the
        // empty-list texts instead.
        Activity newbie = startMain("newbie");
        waitFor(() -> "You haven't watched any threads yet.".contentEquals(((TextView) newbie.findViewById(R.id.noWatchedThreads)).getText())
                && "You haven't started any threads yet.".contentEquals(((TextView) newbie.findViewById(R.id.threadsImOnPlaceholder)).getText()));
    }
}
