package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.jalnotro.talk.AppTestBase;
import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12-13: a topic's threads, and the hidden threads. */
public class TopicJobsTest extends AppTestBase {

    /** From the app's start: the Topics tab, filtered to the topic, opens its threads. */
    private Activity openTopic(String user, String topic) {
        if (user != null) loginAs(user);
        else UserManager.markAsLoaded();
        Activity main = startApp();
        View topics = main.findViewById(R.id.topicView);
        waitFor(() -> rows(topics) > 0);
        ((EditText) main.findViewById(R.id.filterEditText)).setText(topic);
        row(topics, 1).findViewById(R.id.sectionTextView).performClick();
        return followNext();
    }

    private static String name(View list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.threadText)).getText().toString();
    }

    private int threadId(String name) {
        return server.store().threads.stream().filter(t -> t.name.equals(name)).findFirst().get().id;
    }

    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void topicThreadsPageWatchHideAndOpen() throws Exception {
        Activity topic = openTopic("mumof2", "Pregnancy");
        View list = topic.findViewById(R.id.threadRecyclerView);
        waitFor(() -> rows(list) == 21);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.disclaimer)).getText().toString().startsWith("Advice here comes from other parents."));
        dragToEnd(list);
        waitFor(() -> rows(list) == 25);

        String watched = name(list, 3);
        int id = threadId(watched);
        assertTrue(server.store().user("mumof2").watched.contains(id));
        pickOption(list, 3, R.id.watch);
        waitForToast("Thread unwatched");
        assertFalse(server.store().user("mumof2").watched.contains(id));
        pickOption(list, 3, R.id.watch);
        waitForToast("Thread watched");
        assertTrue(server.store().user("mumof2").watched.contains(id));

        String hidden = name(list, 2);
        pickOption(list, 2, R.id.hideThread);
        waitForToast("Thread hidden");
        assertTrue(server.store().user("mumof2").hidden.contains(threadId(hidden)));

        row(list, 1).findViewById(R.id.threadText).performClick();
        Intent open = nextStarted();
        assertEquals(PagerThreadsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("TOPIC_ID", open.getStringExtra("ActiveTitle"));
    }

    @Test
    public void premiumTopicOffersTheSubscription() {
        Activity topic = openTopic("mumof2", "Premium Lounge");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains(topic.getString(R.string.jalnotro_premium)));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(topic.isFinishing());
    }

    @Test
    public void buttonMenuLeadsToANewThreadOrToItsPrompts() {
        Activity topic = openTopic("mumof2", "Toddlers");
        topic.findViewById(R.id.fabMenu).performClick();
        topic.findViewById(R.id.replyFab).performClick();
        assertEquals(NewThreadActivity.class.getName(), waitForStart().getComponent().getClassName());

        loginAs("newbie");
        topic.findViewById(R.id.replyFab).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "Please confirm email".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText()));

        UserManager.logOut();
        topic.findViewById(R.id.replyFab).performClick();
        confirmDialog();
        assertEquals(FirstLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hiddenThreadsListAndUnhide() {
        loginAs("mumof2");
        Activity main = startApp();
        View header = ((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0);
        header.findViewById(R.id.expandCollapseButton).performClick();
        header.findViewById(R.id.hiddenThread).performClick();
        Activity hidden = followNext();
        View list = hidden.findViewById(R.id.threadRecyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals("Waters breaking in public fears", name(list, 0));
        pickOption(list, 0, R.id.hideThread);
        waitForToast("Thread unhidden");
        assertEquals(0, rows(list));
        assertTrue(server.store().user("mumof2").hidden.isEmpty());
    }
}
