package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;

import com.jalnotro.talk.R;
import com.jalnotro.talk.utils.PrefData;
import com.jalnotro.talk.utils.RateThisApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 22: the rate dialog after three posts or threads added. */
public class RateThisAppJobTest extends UiJobsBase {

    private Activity main;

    /** Starts the app and returns the dialog the main screen shows within a second (null if none). */
    private Dialog dialogOnStart() throws Exception {
        ShadowDialog.reset();
        main = startApp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    @Test
    public void job22_rateDialogAfterThreePosts_storeOrFeedbackMail_once() throws Exception {
        login("mumof2");
        RateThisApp posts = new RateThisApp(context()); // what the reply and new-thread screens call on success
        posts.incrementPostsAdded();
        posts.incrementPostsAdded();
        assertNull(dialogOnStart());
        posts.incrementPostsAdded();

        Dialog dialog = dialogOnStart();
        tap(dialog, R.id.rateBtnFirst); // Yes
        tap(dialog, R.id.rateBtnFirst); // Yes, review
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.jalnotro.talk", store.getDataString());
        assertFalse(dialog.isShowing());
        assertNull(dialogOnStart());

        PrefData.writeBoolean(context(), "hasRatedApp", false); // the other answer, on a fresh start
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO); // a mail app on the phone
        mail.addDataScheme("mailto");
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);
        dialog = dialogOnStart();
        tap(dialog, R.id.rateBtnSecond); // No
        tap(dialog, R.id.rateBtnFirst); // Send feedback
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("apps@talk.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertNull(dialogOnStart());
    }
}
