/*
 * Tests the hidden-threads screen opened from the profile menu in the drawer header, checking both
 * its list and the server's Store. openHiddenThreads opens the drawer without animation, expands
 * the header's menu and taps the hidden threads entry. Before a screen is opened, thread ids are
 * added to the user's hidden set in the store. A row is unhidden by passing a hideThread menu item
 * straight to its view holder's listener, and the list and the store are then checked. names
 * brings each row on screen in turn, so it reads lists longer than the screen.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.server.Store;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 13: hidden threads, from the drawer header's profile menu. */
public class HiddenThreadsJobsTest extends UiJobsBase {

    /** Main screen -> drawer -> profile menu -> Hidden threads. */
    private Activity openHiddenThreads() throws Exception {
        Activity main = startApp();
        ((DrawerLayout) view(main, R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        view(main, R.id.expandCollapseButton).performClick();
        view(main, R.id.hiddenThread).performClick();
        Activity hidden = next(main);
        assertEquals(HiddenThreadsActivity.class, hidden.getClass());
        return hidden;
    }

    @Test
    public void job13_hiddenThreads_listAndUnhide() throws Exception {
        login("mumof2");
        Store.User mumof2 = server.store().user("mumof2");
        // Thread 24 is hidden on top of the sample data, so the list shows two threads; 25 is the
        // one unhidden below.
        mumof2.hidden.add(24);
        Activity hidden = openHiddenThreads();

        RecyclerView list = view(hidden, R.id.threadRecyclerView);
        waitForText(hidden, "Raspberry leaf tea");
        View row = waitForText(hidden, "Waters breaking in public fears");
        while (row.getParent() != list) row = (View) row.getParent();
        // The options button is tapped first, then the menu choice is sent straight to the row's
        // holder, since a popup's items cannot be tapped here.
        row.findViewById(R.id.moreOptions).performClick();
        ((PopupMenu.OnMenuItemClickListener) list.getChildViewHolder(row)).onMenuItemClick(new RoboMenuItem(R.id.hideThread));

        waitFor(() -> !mumof2.hidden.contains(25) && findText(list, "Waters breaking") == null);
        assertEquals("Thread unhidden", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(list, "Raspberry leaf tea"));
        // The server lists the thread again in its topic; the other stays hidden.
        assertTrue(server.store().inTopic(1, mumof2).stream().anyMatch(t -> t.id == 25));
        assertTrue(mumof2.hidden.contains(24));
    }

    @Test
    public void job13_hiddenThreads_aFailedListSaysSo() throws Exception {
        login("mumof2");
        Activity main = startApp();
        ((DrawerLayout) view(main, R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        view(main, R.id.expandCollapseButton).performClick();
        waitForText(main, "Heartburn remedies");
        // The token is swapped for one the server never issued, so the list request fails.
        UserManager.setCurrentToken("expired");
        ShadowToast.reset();
        view(main, R.id.hiddenThread).performClick();
        Activity hidden = next(main);
        // The progress view turning GONE marks the request as finished, with or without success.
        waitFor(() -> view(hidden, R.id.progress).getVisibility() == View.GONE);
        assertEquals("Oops! Something went wrong there, please try again", ShadowToast.getTextOfLatestToast());
    }

    /** The thread names of all rows, in order, each laid out in turn. */
    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            // Rows are laid out on the main looper, so after each scroll the test waits for the
            // holder at that position before reading its text.
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            names.add(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.threadText)).getText().toString());
        }
        return names;
    }

    @Test
    public void job13_unhideThenScrollOnBeforeTheAnswer() throws Exception {
        login("mumof2");
        Store.User mumof2 = server.store().user("mumof2");
        // Ids 3 to 24 are 22 threads; with the one the sample data already hides, the list has the
        // 23 rows waited for below.
        for (int id = 3; id <= 24; id++) mumof2.hidden.add(id);
        Activity hidden = openHiddenThreads();
        RecyclerView list = view(hidden, R.id.threadRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 23);
        List<String> left = names(list);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Unhide the first row, then scroll down a little at a time before the answer comes.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        left.remove(0);
        first.itemView.findViewById(R.id.moreOptions).performClick();
        ((PopupMenu.OnMenuItemClickListener) first).onMenuItemClick(new RoboMenuItem(R.id.hideThread));
        // One hundred scrolls of 100 px run before the answer is handled, so the first row's
        // holder may be reused for another thread. The names must still be the old list minus its
        // first entry, leaving 22 rows.
        for (int i = 0; i < 100; i++) list.scrollBy(0, 100);

        waitFor(() -> "Thread unhidden".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 22);
        assertEquals(left, names(list));
        assertEquals(22, mumof2.hidden.size());
    }
}
