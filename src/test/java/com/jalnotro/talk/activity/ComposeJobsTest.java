package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.server.Store;
import com.jalnotro.talk.utils.html.CustomQuoteSpan;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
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
        // A letter more hides the name; a backspace back to "@sle" shows it again.
        message.append("x");
        waitFor(() -> findText(mentions, "sleepyhead") == null);
        message.getText().delete(message.length() - 1, message.length());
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

        // Quote on a post: once posted, the reply shows the quoted post above it.
        RecyclerView posts = view(thread, R.id.postsRecyclerView);
        View row = waitForText(thread, "Following, same question here.");
        while (row.getParent() != posts) row = (View) row.getParent();
        ((PopupMenu.OnMenuItemClickListener) posts.getChildViewHolder(row)).onMenuItemClick(new RoboMenuItem(R.id.quote));
        replyIntent = shadowOf(thread).getNextStartedActivity();
        Activity quoting = launch(replyIntent);
        ((EditText) view(quoting, R.id.editPost)).setText("Peppermint tea helps me");
        view(quoting, R.id.addNewPost).performClick();
        waitFor(quoting::isFinishing);
        shadowOf(thread).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(quoting).getResultIntent());
        Spanned shown = (Spanned) waitForText(thread, "Peppermint tea helps me").getText();
        assertEquals(1, shown.getSpans(0, shown.length(), CustomQuoteSpan.class).length);
        assertTrue(shown.toString().contains("Following, same question here."));
    }

    /** Drawer -> New thread: the main screen opens the compose screen once the user's data arrives. */
    private Activity openNewThreadFromDrawer() throws Exception {
        login("mumof2");
        Activity main = startApp();
        NavigationView drawer = view(main, R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.newThread, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** Taps Create and returns the toast it leads to. */
    private String create(Activity compose) {
        ShadowToast.reset();
        view(compose, R.id.addThread).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void job18_newThreadFromDrawer_checksTopicFormattingImagesErrorsAndCreates() throws Exception {
        Activity compose = openNewThreadFromDrawer();
        EditText title = view(compose, R.id.threadTitle), message = view(compose, R.id.threadMessage);
        assertEquals("mumof2", ((TextView) view(compose, R.id.userName)).getText().toString());
        assertEquals("Please check all fields are not empty", create(compose));

        view(compose, R.id.topicTextView).performClick();
        waitFor(() -> compose.findViewById(R.id.filterEditText) != null);
        ((EditText) view(compose, R.id.filterEditText)).setText("Sleep");
        waitFor(() -> findText(view(compose, R.id.topicView), "Sleep") != null);
        findText(view(compose, R.id.topicView), "Sleep").performClick();
        compose.onBackPressed();
        waitFor(() -> true);
        assertEquals("Sleep", ((TextView) view(compose, R.id.topicTextView)).getText().toString());

        message.requestFocus();
        message.append("Naps ");
        view(compose, R.id.formatItalic).performClick();
        message.append("help");
        view(compose, R.id.formatItalic).performClick();
        tapFirstEmoticon(compose);
        assertEquals("Naps ^help^[smile]", message.getText().toString());
        view(compose, R.id.imageView1).performClick();
        dialog().getListView().performItemClick(null, 0, 0); // "Change"
        pickImages(compose, 2);

        title.setText(" ");
        assertEquals("Invalid thread title", create(compose));
        title.setText("Short naps at 6 months");
        server.store().user("mumof2").confirmed = false;
        assertEquals("Please confirm your Chatterbox account first.", create(compose));
        server.store().user("mumof2").confirmed = true;
        ((EditText) view(compose, R.id.userName)).setText("sleepyhead");
        assertEquals(null, create(compose));
        assertNotNull(findText(dialog().getWindow().getDecorView(), compose.getString(R.string.wrong_username_message)));
        dialog().dismiss();
        ((EditText) view(compose, R.id.userName)).setText("mumof2");

        assertEquals("Success", create(compose));
        Store.ForumThread created = server.store().threads.get(server.store().threads.size() - 1);
        assertEquals("Short naps at 6 months", created.name);
        assertEquals(5, created.topic);
        assertEquals("Naps ^help^[smile]", created.last().text);
        assertEquals(2, created.last().images.size());
        assertTrue(compose.isFinishing());
        Activity thread = next(compose);
        assertEquals(PostActivity.class, thread.getClass());
        waitForText(thread, "Naps");
    }

    @Test
    public void job18_newThreadFromTopicScreen_hasTheTopicPicked() throws Exception {
        login("mumof2");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "talk/sleep"));
        link.setClassName(context(), MainActivity.class.getName());
        Activity main = launch(link);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity topic = next(main);
        view(topic, R.id.fabMenu).performClick();
        view(topic, R.id.replyFab).performClick();
        waitFor(() -> shadowOf(topic).peekNextStartedActivity() != null);
        Activity compose = next(topic);
        assertEquals("Sleep", ((TextView) view(compose, R.id.topicTextView)).getText().toString());
    }
}
