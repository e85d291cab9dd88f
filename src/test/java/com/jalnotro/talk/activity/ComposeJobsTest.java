package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 17-18: replying and starting threads. */
public class ComposeJobsTest extends UiJobsBase {

    private Activity thread;
    private Intent replyIntent;

    /** Main screen -> Active tab -> "Heartburn remedies" -> the reply FAB. */
    private Activity openReply() throws Exception {
        login("mumof2");
        Activity main = startApp();
        waitForText(main, "Heartburn remedies").performClick();
        thread = next(main);
        waitForText(thread, "Following, same question here.");
        view(thread, R.id.fabMenu).performClick();
        view(thread, R.id.replyFab).performClick();
        replyIntent = shadowOf(thread).getNextStartedActivity();
        return launch(replyIntent);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks images in the picker stand-in's gallery (the app asks for them itself). */
    private void pickImages(Activity compose, int count) throws Exception {
        dialog().getListView().performItemClick(null, 1, 1); // "Gallery"
        Intent picker = shadowOf(compose).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File file = new File(compose.getCacheDir(), "picked" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) clip = new ClipData("images", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Taps the first emoticon of the emoticon panel. */
    private void tapFirstEmoticon(Activity compose) {
        view(compose, R.id.emoticonPopUp).performClick();
        waitFor(() -> {
            RecyclerView grid = compose.findViewById(R.id.emoticonRecyclerView);
            return grid != null && grid.getChildCount() > 0;
        });
        RecyclerView grid = view(compose, R.id.emoticonRecyclerView);
        View cell = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getLeft() + 2, cell.getTop() + 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getLeft() + 2, cell.getTop() + 2, 0));
    }

    @Test
    public void job17_replyWithFormattingEmoticonMentionAndImages() throws Exception {
        Activity reply = openReply();
        EditText message = view(reply, R.id.editPost);

        view(reply, R.id.addNewPost).performClick();
        assertEquals("Message body can't be empty", ShadowToast.getTextOfLatestToast());

        message.append("Thanks ");
        view(reply, R.id.formatBold).performClick();
        message.append("all");
        view(reply, R.id.formatBold).performClick();
        tapFirstEmoticon(reply);
        assertEquals("Thanks *all*[smile]", message.getText().toString());

        message.append(" @sle");
        RecyclerView mentions = view(reply, R.id.mentionsRecyclerView);
        waitFor(() -> findText(mentions, "sleepyhead") != null);
        ((View) findText(mentions, "sleepyhead").getParent()).performClick();
        assertEquals("Thanks *all*[smile] @sleepyhead ", message.getText().toString());

        view(reply, R.id.imageView1).performClick();
        pickImages(reply, 3);
        view(reply, R.id.imageView2).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Delete"
        waitFor(() -> true);

        view(reply, R.id.addNewPost).performClick();
        waitFor(reply::isFinishing);
        Store.Post posted = server.store().thread(3).last();
        assertEquals("Thanks *all*[smile] @sleepyhead ", posted.text);
        assertEquals(2, posted.images.size());

        shadowOf(thread).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        waitForText(thread, "@sleepyhead");
    }
}
