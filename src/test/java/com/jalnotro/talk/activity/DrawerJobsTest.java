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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 20-21: the drawer's Newsletters and Support items. */
public class DrawerJobsTest extends UiJobsBase {

    /** Starts the app logged in and taps a drawer item; returns the screen it opens. */
    private Activity drawerItem(int item) throws Exception {
        login("mumof2");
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
        Activity newsletters = drawerItem(R.id.newsletters);
        waitForText(newsletters, "Weekly Digest");
        RecyclerView list = view(newsletters, R.id.newsletterRecycleView);
        assertEquals("What happens as your baby grows",
                ((TextView) list.getChildAt(1).findViewById(R.id.shortDescription)).getText().toString());
        assertTrue(subscribeSwitch(list, 0).isChecked()); // mumof2 takes the Weekly Digest
        assertFalse(subscribeSwitch(list, 1).isChecked());

        UserManager.logOut(); // the session ends while the list is open
        subscribeSwitch(list, 1).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(subscribeSwitch(list, 1).isChecked());
    }

    @Test
    public void job21_supportOpensTheSupportPageInTheWebView() throws Exception {
        Activity support = drawerItem(R.id.supportMenu);
        WebView web = view(support, R.id.webView);
        assertEquals(server.baseUrl() + "apps/content/talk/policies-and-support", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
