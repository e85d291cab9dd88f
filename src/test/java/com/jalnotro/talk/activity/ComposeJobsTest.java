/*
 * Drives the reply and new-thread compose screens through their real views against the forum
 * server from ServerTestBase, checking both the toasts and dialogs the user sees and what the
 * server's Store records. openReply leaves the thread screen and the intent of the reply screen in
 * fields, so a test can hand the reply's result back to the thread screen. pickImages answers the
 * gallery request with generated JPEG files, tapFirstEmoticon taps the emoticon grid with raw
 * touch events, and create taps the create button and returns the toast it causes. answerInstead
 * puts a fixed HTTP answer on the server's port to test transport and gateway failures.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;

/** Jobs 17-18: replying and starting threads. */
public class ComposeJobsTest extends UiJobsBase {

    /**
     * Set by openReply; the reply's result is delivered to this activity with receiveResult.
     */
    private Activity thread;
    /**
     * receiveResult matches the result to this intent, so it is replaced each time another reply
     * screen is opened from the thread.
     */
    private Intent replyIntent;

    /** Main screen -> Active tab -> "Heartburn remedies" -> the reply FAB. */
    private Activity openReply() throws Exception {
        login("mumof2");
        Activity main = startApp();
        waitForText(main, "Heartburn remedies").performClick();
        thread = next(main);
        // Waiting for a post's text makes sure the thread's posts have loaded before the button
        // menu is used.
        waitForText(thread, "Following, same question here.");
        view(thread, R.id.fabMenu).performClick();
        view(thread, R.id.replyFab).performClick();
        // Robolectric only queues started activities, so the reply screen is taken from the
        // thread's queue and launched here.
        replyIntent = shadowOf(thread).getNextStartedActivity();
        return launch(replyIntent);
    }

    private AlertDialog dialog() {
        // Casts whatever dialog was shown last; a ClassCastException here means the latest dialog
        // was not an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks images in the picker stand-in's gallery (the app asks for them itself). */
    private void pickImages(Activity compose, int count) throws Exception {
        dialog().getListView().performItemClick(null, 1, 1); // "Gallery"
        // Tapping the gallery entry starts the picker; its intent is kept so the result below is
        // matched to that request.
        Intent picker = shadowOf(compose).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Each pick is a real 8x8 JPEG in the cache directory, so the app can read and upload
            // it; the index in the name keeps the files from overwriting each other.
            File file = new File(compose.getCacheDir(), "picked" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with a JPEG MIME type and later ones are
            // appended, so a count of 3 gives one clip with 3 URIs; a count of 0 leaves the clip
            // null.
            if (clip == null) clip = new ClipData("images", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers RESULT_OK to the compose screen as if the picker had returned these files.
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Taps the first emoticon of the emoticon panel. */
    private void tapFirstEmoticon(Activity compose) {
        view(compose, R.id.emoticonPopUp).performClick();
        // The grid fills after the panel opens, so the test waits for at least one laid-out cell.
        waitFor(() -> {
            RecyclerView grid = compose.findViewById(R.id.emoticonRecyclerView);
            return grid != null && grid.getChildCount() > 0;
        });
        RecyclerView grid = view(compose, R.id.emoticonRecyclerView);
        View cell = grid.getChildAt(0);
        // Down and up share one down time and land two pixels inside the first cell's top-left
        // corner, 50 ms apart, which the grid takes as a tap on that cell.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getLeft() + 2, cell.getTop() + 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getLeft() + 2, cell.getTop() + 2, 0));
    }

    @Test
    public void job17_replyWithFormattingEmoticonMentionAndImages() throws Exception {
        Activity reply = openReply();
        EditText message = view(reply, R.id.editPost);

        view(reply, R.id.addNewPost).performClick();
        // An empty body is refused with a toast and the screen stays open.
        assertEquals("Message body can't be empty", ShadowToast.getTextOfLatestToast());

        message.append("Thanks ");
        // Bold is toggled on before "all" and off after it, which wraps the word in asterisks; the
        // emoticon then appends its code.
        view(reply, R.id.formatBold).performClick();
        message.append("all");
        view(reply, R.id.formatBold).performClick();
        tapFirstEmoticon(reply);
        assertEquals("Thanks *all*[smile]", message.getText().toString());

        message.append(" @sle");
        RecyclerView mentions = view(reply, R.id.mentionsRecyclerView);
        // The mention list fills asynchronously once "@sle" is typed, so each step waits on the
        // list rather than asserting at once.
        waitFor(() -> findText(mentions, "sleepyhead") != null);
        // A letter more hides the name; a backspace back to "@sle" shows it again.
        message.append("x");
        waitFor(() -> findText(mentions, "sleepyhead") == null);
        // Removes the trailing "x", leaving "@sle" again.
        message.getText().delete(message.length() - 1, message.length());
        waitFor(() -> findText(mentions, "sleepyhead") != null);
        ((View) findText(mentions, "sleepyhead").getParent()).performClick();
        // Choosing the name replaces "@sle" with the full username and a trailing space.
        assertEquals("Thanks *all*[smile] @sleepyhead ", message.getText().toString());

        // Three images are picked; confirming the delete on the second image leaves 2, which is
        // the count the server stores below.
        view(reply, R.id.imageView1).performClick();
        pickImages(reply, 3);
        view(reply, R.id.imageView2).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Delete"
        // The condition is already true, so waitFor only idles the main looper once and runs the
        // work the dialog posted.
        waitFor(() -> true);

        view(reply, R.id.addNewPost).performClick();
        // The reply screen finishes once the post is accepted.
        waitFor(reply::isFinishing);
        // The post is read straight from the server's store, so the check covers what was sent,
        // not what the app shows.
        Store.Post posted = server.store().thread(3).last();
        assertEquals("Thanks *all*[smile] @sleepyhead ", posted.text);
        assertEquals(2, posted.images.size());

        // The reply's result is handed to the thread screen by hand, and the thread screen then
        // shows the new post.
        shadowOf(thread).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        waitForText(thread, "@sleepyhead");

        // Quote on a post: once posted, the reply shows the quoted post above it.
        RecyclerView posts = view(thread, R.id.postsRecyclerView);
        // The text view is walked up to the row that is a direct child of the list, because only
        // that row has a view holder.
        View row = waitForText(thread, "Following, same question here.");
        while (row.getParent() != posts) row = (View) row.getParent();
        ((PopupMenu.OnMenuItemClickListener) posts.getChildViewHolder(row)).onMenuItemClick(new RoboMenuItem(R.id.quote));
        // Choosing Quote on the holder starts another reply screen, which is launched the same way
        // as the first.
        replyIntent = shadowOf(thread).getNextStartedActivity();
        Activity quoting = launch(replyIntent);
        ((EditText) view(quoting, R.id.editPost)).setText("Peppermint tea helps me");
        view(quoting, R.id.addNewPost).performClick();
        waitFor(quoting::isFinishing);
        shadowOf(thread).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(quoting).getResultIntent());
        Spanned shown = (Spanned) waitForText(thread, "Peppermint tea helps me").getText();
        // The new post is shown as one Spanned text carrying exactly one quote span, with the
        // quoted post's text inside it.
        assertEquals(1, shown.getSpans(0, shown.length(), CustomQuoteSpan.class).length);
        assertTrue(shown.toString().contains("Following, same question here."));
    }

    /** Drawer -> New thread: the main screen opens the compose screen once the user's data arrives. */
    private Activity openNewThreadFromDrawer() throws Exception {
        login("mumof2");
        Activity main = startApp();
        NavigationView drawer = view(main, R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.newThread, 0);
        // The compose screen is started only after the user's data comes back, so the test waits
        // for it; peeking leaves the intent queued for next.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** Taps Create and returns the toast it leads to. */
    private String create(Activity compose) {
        // Resetting first makes sure the toast read is the one this tap causes. The wait also ends
        // on an AlertDialog, and then the returned text is null.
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
        // With every field empty, create is refused with a toast.
        assertEquals("Please check all fields are not empty", create(compose));

        // The topic picker is filtered by "Sleep" and the match is tapped; going back then closes
        // the picker.
        view(compose, R.id.topicTextView).performClick();
        waitFor(() -> compose.findViewById(R.id.filterEditText) != null);
        ((EditText) view(compose, R.id.filterEditText)).setText("Sleep");
        waitFor(() -> findText(view(compose, R.id.topicView), "Sleep") != null);
        findText(view(compose, R.id.topicView), "Sleep").performClick();
        compose.onBackPressed();
        // Idling once lets the chosen topic reach topicTextView before it is read.
        waitFor(() -> true);
        assertEquals("Sleep", ((TextView) view(compose, R.id.topicTextView)).getText().toString());

        message.requestFocus();
        message.append("Naps ");
        // Italic wraps "help" in carets, the way bold used asterisks in the reply test.
        view(compose, R.id.formatItalic).performClick();
        message.append("help");
        view(compose, R.id.formatItalic).performClick();
        tapFirstEmoticon(compose);
        assertEquals("Naps ^help^[smile]", message.getText().toString());
        // Here imageView1's dialog offers Change at position 0, and that opens the source dialog
        // that pickImages taps.
        view(compose, R.id.imageView1).performClick();
        dialog().getListView().performItemClick(null, 0, 0); // "Change"
        pickImages(compose, 2);

        // A title of only a space is rejected as invalid.
        title.setText(" ");
        assertEquals("Invalid thread title", create(compose));
        title.setText("Short naps at 6 months");
        // The flag is changed in the server's store, so it is the server that refuses; it is set
        // back before the next try.
        server.store().user("mumof2").confirmed = false;
        assertEquals("Please confirm your Chatterbox account first.", create(compose));
        server.store().user("mumof2").confirmed = true;
        ((EditText) view(compose, R.id.userName)).setText("sleepyhead");
        assertEquals(null, create(compose));
        assertNotNull(findText(dialog().getWindow().getDecorView(), compose.getString(R.string.wrong_username_message)));
        dialog().dismiss();
        ((EditText) view(compose, R.id.userName)).setText("mumof2");

        assertEquals("Success", create(compose));
        // A new thread is appended, so it is the last one in the store's list.
        Store.ForumThread created = server.store().threads.get(server.store().threads.size() - 1);
        assertEquals("Short naps at 6 months", created.name);
        // Sleep was the chosen topic, and 5 is its id in the store.
        assertEquals(5, created.topic);
        assertEquals("Naps ^help^[smile]", created.last().text);
        assertEquals(2, created.last().images.size());
        // Success finishes the compose screen and starts the new thread's PostActivity.
        assertTrue(compose.isFinishing());
        Activity thread = next(compose);
        assertEquals(PostActivity.class, thread.getClass());
        waitForText(thread, "Naps");

        // Recreated after a configuration change, the thread screen keeps one list of posts.
        ActivityController<PostActivity> turned = Robolectric.buildActivity(PostActivity.class, thread.getIntent()).setup();
        turned.recreate();
        waitForText(turned.get(), "Naps");
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.jalnotro.talk.fragment.PostsFragment).count());
    }

    /** A topic link -> the topic's threads -> the button menu's new thread. */
    private Activity openNewThreadFromTopicScreen() throws Exception {
        login("mumof2");
        // A link to the topic path on the server's base URL, sent straight to MainActivity, which
        // then starts the topic screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "talk/sleep"));
        link.setClassName(context(), MainActivity.class.getName());
        Activity main = launch(link);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity topic = next(main);
        view(topic, R.id.fabMenu).performClick();
        view(topic, R.id.replyFab).performClick();
        waitFor(() -> shadowOf(topic).peekNextStartedActivity() != null);
        return next(topic);
    }

    @Test
    public void job18_newThreadFromTopicScreen_hasTheTopicPicked() throws Exception {
        Activity compose = openNewThreadFromTopicScreen();
        assertEquals("Sleep", ((TextView) view(compose, R.id.topicTextView)).getText().toString());
    }

    /** Stops the server stand-in and gives this answer on its port instead (as a gateway or the real server would). */
    private HttpServer answerInstead(int status, String type, String body) throws Exception {
        // The same port is reused because RetroFitClient keeps one Retrofit per test, already set
        // to the first server's URL.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        other.createContext("/", ex -> {
            byte[] page = body.getBytes();
            ex.getResponseHeaders().set("Content-Type", type);
            // The length sent is the byte count of the body, not its character count; the callers
            // stop this server in a finally.
            ex.sendResponseHeaders(status, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        other.start();
        return other;
    }

    private static final String BAD_GATEWAY = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    @Test
    public void job17_mentionsAfterTheLastAtSign_andFailedPostsCloseThePostingDialog() throws Exception {
        Activity reply = openReply();
        EditText message = view(reply, R.id.editPost);
        RecyclerView mentions = view(reply, R.id.mentionsRecyclerView);
        // A lone "@" lists users too. In "sle asked @sle" only the text after the last "@" is
        // matched and replaced.
        message.setText("@");
        waitFor(() -> findText(mentions, "sleepyhead") != null);
        ((View) findText(mentions, "sleepyhead").getParent()).performClick();
        assertEquals("@sleepyhead ", message.getText().toString());
        message.setText("sle asked @sle");
        waitFor(() -> findText(mentions, "sleepyhead") != null);
        ((View) findText(mentions, "sleepyhead").getParent()).performClick();
        assertEquals("sle asked @sleepyhead ", message.getText().toString());
        message.setText("Thanks @");
        waitFor(() -> findText(mentions, "sleepyhead") != null);
        ((View) findText(mentions, "sleepyhead").getParent()).performClick();
        assertEquals("Thanks @sleepyhead ", message.getText().toString());

        // No server: the post fails in transport, says so and the screen is usable again.
        server.stop();
        ShadowToast.reset();
        view(reply, R.id.addNewPost).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Oops! Something went wrong there, please try again", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown while posting must be closed again, so the user can retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A gateway's HTML error page: the same message, the screen stays.
        HttpServer gateway = answerInstead(502, "text/html", BAD_GATEWAY);
        try {
            ShadowToast.reset();
            view(reply, R.id.addNewPost).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Oops! Something went wrong there, please try again", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(reply.isFinishing());
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void job18_cameraAsksForItsPermission_andServerErrorsGiveTheirMessages() throws Exception {
        Activity compose = openNewThreadFromTopicScreen();
        // Storage is granted but CAMERA is not, so choosing Camera has to request that permission
        // instead of opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        view(compose, R.id.imageView1).performClick();
        dialog().getListView().performItemClick(null, 0, 0); // "Change"
        dialog().getListView().performItemClick(null, 0, 0); // "Camera"
        assertTrue(Arrays.asList(shadowOf(compose).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertFalse(android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowOf(compose).getNextStartedActivity().getAction()));

        ((EditText) view(compose, R.id.threadTitle)).setText("Night feeds");
        ((EditText) view(compose, R.id.threadMessage)).setText("How many at 4 months?");
        view(compose, R.id.imageView1).performClick();
        dialog().getListView().performItemClick(null, 0, 0); // "Change"
        pickImages(compose, 1);

        // The server finds a HEIF photo behind a .jpg name.
        HttpServer answer = answerInstead(400, "application/json",
                "{\"message\":\"Image IMG_0042.heif is an unpermitted file type\",\"error_codes\":[400]}");
        try {
            assertEquals("HEIF images are unsupported, please use another image type.", create(compose));
        } finally {
            answer.stop(0);
        }
        HttpServer gateway = answerInstead(502, "text/html", BAD_GATEWAY);
        try {
            // After a gateway error the create dialog is closed and the generic message shown.
            assertEquals("Oops! Something went wrong there, please try again", create(compose));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            gateway.stop(0);
        }
    }
}
