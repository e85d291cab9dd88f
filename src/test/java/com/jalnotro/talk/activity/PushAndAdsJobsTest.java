package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnotro.talk.common.FcmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

/** Jobs 23-24: push notifications, ads and page tracking. */
public class PushAndAdsJobsTest extends UiJobsBase {

    @Test
    public void job23_pushMessageBecomesANotification() {
        FcmService service = Robolectric.setupService(FcmService.class);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(new RemoteMessage(Map.of("thread", "2"))); // data only: nothing shown
        assertEquals(0, notifications.size());

        service.onMessageReceived(new RemoteMessage("New reply", "sleepyhead replied to Due in June club"));
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New reply", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("sleepyhead replied to Due in June club", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(shown.getChannelId(), notifications.getNotificationChannels().get(0).getId());
    }
}
