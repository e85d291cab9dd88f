package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

/** Job 13: hidden threads, from the drawer header's profile menu. */
public class HiddenThreadsJobsTest extends UiJobsBase {

    @Test
    public void job13_hiddenThreads_listAndUnhide() throws Exception {
        login("mumof2");
        Store.User mumof2 = server.store().user("mumof2");
        mumof2.hidden.add(24);
        Activity main = startApp();
        ((DrawerLayout) view(main, R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        view(main, R.id.expandCollapseButton).performClick();
        view(main, R.id.hiddenThread).performClick();
        Activity hidden = next(main);
        assertEquals(HiddenThreadsActivity.class, hidden.getClass());

        RecyclerView list = view(hidden, R.id.threadRecyclerView);
        waitForText(hidden, "Raspberry leaf tea");
        View row = waitForText(hidden, "Waters breaking in public fears");
        while (row.getParent() != list) row = (View) row.getParent();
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
        UserManager.setCurrentToken("expired");
        ShadowToast.reset();
        view(main, R.id.hiddenThread).performClick();
        Activity hidden = next(main);
        waitFor(() -> view(hidden, R.id.progress).getVisibility() == View.GONE);
        assertEquals("Oops! Something went wrong there, please try again", ShadowToast.getTextOfLatestToast());
    }
}
