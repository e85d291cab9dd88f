/*
 * Checks that a push message turns into a notification only when it carries a title and body, and
 * that the main screen's ad banner follows the result of the ad load and the user's account. An
 * FCM service is set up and fed two messages, and the notification manager's shadow is read after
 * each one. The banner checks log in, start the app and inspect the ad container for a normal
 * user, for a failed load and for a premium user. The last part opens a premium user's thread to
 * count its rows, then follows a topic link and drives the topic screen through pause, resume and
 * destroy while watching its page tracker.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.TalkApplication;
import com.welredor.android.PageTracker;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnotro.talk.common.FcmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

/** Jobs 23-24: push notifications, ads and page tracking. */
public class PushAndAdsJobsTest extends UiJobsBase {

    @Test
    public void job23_pushMessageBecomesANotification() {
        FcmService service = Robolectric.setupService(FcmService.class);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(new RemoteMessage(Map.of("thread", "2"))); // data only: nothing shown
        // A message with no title or body must leave the notification manager empty, so the count
        // is still zero.
        assertEquals(0, notifications.size());

        // This message has a title and body, so it is the first one to post a notification, and
        // get(0) reads it.
        service.onMessageReceived(new RemoteMessage("New reply", "sleepyhead replied to Due in June club"));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New reply", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("sleepyhead replied to Due in June club", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's channel id must match the first channel registered with the manager,
        // so the service has to create its channel before it posts.
        assertEquals(shown.getChannelId(), notifications.getNotificationChannels().get(0).getId());
    }

    /** The main screen's banner container once the stand-in's ad has answered. */
    private View banner(String user) throws Exception {
        login(user);
        Activity main = startApp();
        // The condition is already true, so this call matters only for the base class's wait step,
        // not for what it checks.
        waitFor(() -> true);
        return view(main, R.id.adContainer);
    }

    @Test
    public void job24_bannerFollowsTheAdLoad_premiumSeesNoAds_topicPageTracked() throws Exception {
        // The ad view sits inside the container; isShown is true only if it and all its parents
        // are visible.
        ViewGroup shown = banner("mumof2").findViewById(R.id.adView);
        assertTrue(shown.isShown());
        // The first child is the ad widget, so the ad view was filled at runtime with a successful
        // load.
        assertTrue(shown.getChildAt(0) instanceof AdManagerAdView);
        // A second, separately built main screen is paused and resumed to check that resuming does
        // not add another ad widget.
        ActivityController<MainActivity> resumed = Robolectric.buildActivity(MainActivity.class).setup();
        resumed.pause().resume();
        waitFor(() -> true);
        // Exactly one child after the resume; a second child would mean resume built another ad.
        assertEquals(1, ((ViewGroup) resumed.get().findViewById(R.id.adView)).getChildCount());
        // This static flag makes the next load fail. The finally block sets it back, because a
        // static value outlives this test and later banners would keep failing.
        AdManagerAdView.nextLoadSucceeds = false;
        try {
            assertEquals(View.GONE, banner("mumof2").getVisibility());
        } finally {
            AdManagerAdView.nextLoadSucceeds = true;
        }
        // The premium account gets no banner even though the load succeeds again.
        assertEquals(View.GONE, banner("premiummum").getVisibility());

        // The last login, made inside banner(), was premiummum, so this start runs as the premium
        // user.
        Activity main = startApp(); // premiummum: a page of 20 posts and no ad rows (with ads, 23 rows)
        waitForText(main, "Due in June club").performClick();
        Activity thread = next(main);
        waitForText(thread, "Due in June? Say hello");
        RecyclerView posts = view(thread, R.id.postsRecyclerView);
        // Twenty rows is one page of posts with nothing added between them.
        assertEquals(20, posts.getAdapter().getItemCount());
        posts.scrollToPosition(6); // the seventh row shows the seventh post, not an ad slot
        waitFor(() -> posts.getLayoutManager().findViewByPosition(6) != null);
        assertTrue(findText(posts.getLayoutManager().findViewByPosition(6), "how was your scan?") != null);

        // A topic link is aimed at the main screen, which hands it on to the topic screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "talk/sleep"));
        link.setClassName(context(), MainActivity.class.getName());
        Activity linked = launch(link);
        // The hand-off to the topic screen is asynchronous, so the test waits until an activity
        // has been started.
        waitFor(() -> shadowOf(linked).peekNextStartedActivity() != null);
        ActivityController<TopicThreadsActivity> topic = Robolectric.buildActivity(TopicThreadsActivity.class,
                shadowOf(linked).getNextStartedActivity()).setup();
        // The newest tracker is taken to be the one the topic screen just created.
        List<PageTracker> trackers = TalkApplication.welredor.getPageTrackers();
        PageTracker tracker = trackers.get(trackers.size() - 1);
        // The tracker's title is the topic's name, "Sleep", not the link's path segment.
        assertEquals("Sleep", tracker.getTitle());
        assertTrue(tracker.isResumed());
        // Each lifecycle step is mirrored by the tracker: pause gives paused, resume gives
        // resumed, and destroy closes it.
        topic.pause();
        assertTrue(tracker.isPaused());
        topic.resume();
        assertTrue(tracker.isResumed());
        topic.pause().stop().destroy();
        assertTrue(tracker.isClosed());
    }
}
