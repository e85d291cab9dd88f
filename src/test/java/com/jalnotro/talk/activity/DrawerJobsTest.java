package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

/** Jobs 20-21: the drawer's Newsletters and Support items. */
public class DrawerJobsTest extends UiJobsBase {

    /** Starts the app, logged in as the user or logged out (null), and taps a drawer item; returns the screen it opens. */
    private Activity drawerItem(String username, int item) throws Exception {
        if (username != null) login(username);
        else UserManager.markAsLoaded();
        Activity main = startApp();
        NavigationView drawer = view(main, R.id.navigationView);
        drawer.getMenu().performIdentifierAction(item, 0);
        return next(main);
    }

    private Switch subscribeSwitch(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.subscribeSwitch);
    }

    @Test
    public void job20_newslettersListTheirStateAndPromptWhenLoggedOut() throws Exception {
        // Logged out: the list, none taken; a switch turned on asks to log in.
        Activity loggedOut = drawerItem(null, R.id.newsletters);
        waitForText(loggedOut, "Weekly Digest");
        RecyclerView list = view(loggedOut, R.id.newsletterRecycleView);
        assertFalse(subscribeSwitch(list, 0).isChecked());
        subscribeSwitch(list, 1).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(subscribeSwitch(list, 1).isChecked());
        subscribeSwitch(list, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // Logged in: each newsletter's state; a switch sends the choice, which the server keeps.
        Activity newsletters = drawerItem("mumof2", R.id.newsletters);
        waitForText(newsletters, "Weekly Digest");
        RecyclerView mine = view(newsletters, R.id.newsletterRecycleView);
        assertEquals("What happens as your baby grows",
                ((TextView) mine.getChildAt(1).findViewById(R.id.shortDescription)).getText().toString());
        assertTrue(subscribeSwitch(mine, 0).isChecked()); // mumof2 takes the Weekly Digest
        assertFalse(subscribeSwitch(mine, 1).isChecked());
        Set<Integer> taken = server.store().user("mumof2").newsletters;
        subscribeSwitch(mine, 1).performClick();
        waitFor(() -> taken.contains(2));
        subscribeSwitch(mine, 0).performClick();
        waitFor(() -> !taken.contains(1));

        // A change the server refuses says so, and the switch shows the server's state again.
        UserManager.setCurrentToken("expired");
        subscribeSwitch(mine, 2).performClick();
        waitFor(() -> "Oops! Something went wrong there, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(subscribeSwitch(mine, 2).isChecked());
        // The rows drawn again keep the choices made before.
        assertTrue(subscribeSwitch(mine, 1).isChecked());
        assertFalse(subscribeSwitch(mine, 0).isChecked());
    }

    @Test
    public void job20_scrollingALongListKeepsTheChoices() throws Exception {
        for (int id = 4; id <= 15; id++) {
            Store.Newsletter more = new Store.Newsletter();
            more.id = id;
            more.section = "Newsletter " + id;
            server.store().newsletters.add(more);
        }
        Activity newsletters = drawerItem("mumof2", R.id.newsletters);
        waitForText(newsletters, "Weekly Digest");
        RecyclerView list = view(newsletters, R.id.newsletterRecycleView);
        // Rows reused for other newsletters as the user scrolls down and back up change no choice.
        for (int i = 0; i < 60; i++) list.scrollBy(0, 100);
        for (int i = 0; i < 60; i++) list.scrollBy(0, -100);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(Set.of(1), server.store().user("mumof2").newsletters);
        assertTrue(subscribeSwitch(list, 0).isChecked());
    }

    @Test
    public void job21_supportOpensTheSupportPageInTheWebView() throws Exception {
        Activity support = drawerItem("mumof2", R.id.supportMenu);
        WebView web = view(support, R.id.webView);
        assertEquals(server.baseUrl() + "apps/content/talk/policies-and-support", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The server serves the page the web view loads.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
    }
}
