/*
 * Exercises the thread screen, the original-post screen and deep links against the test server's
 * store. Most tests open a thread from the Active tab, where mumof2's bookmark lands on page 2,
 * and then load page 1 above it. The helper row scrolls the post list one position at a time until
 * some row shows the given text. postRow climbs from that text up to the list's direct child, so
 * postMenu can call the row's view holder as a menu listener. The tests then check text
 * formatting, paging, flipping, sharing, bookmarks, reports, quoting, emoticon images and date
 * display. They also change the store's data directly and wait for the screens to reflect it.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;
import com.jalnotro.talk.server.Store;
import com.jalnotro.talk.utils.html.CustomQuoteSpan;

import org.junit.Test;

/** Jobs 14-16: reading a thread, the original post screen, deep links. */
public class ThreadJobsTest extends UiJobsBase {

    /**
     * The title of the thread opened from the Active tab; its link slug is 2-due-in-june-club.
     */
    private static final String THREAD = "Due in June club";

    /** Main screen -> Active tab -> the thread's posts. */
    private Activity openThreadFromActiveTab() throws Exception {
        Activity main = startApp();
        waitForText(main, THREAD).performClick();
        Activity thread = next(main);
        // mumof2's bookmark (post 30) opens page 2; "previous posts" loads page 1 above it.
        waitForText(thread, "Week 21 update");
        view(thread, R.id.showPreviousPosts).performClick();
        // More than 40 rows means both 20-post pages are loaded.
        waitFor(() -> posts(thread).getAdapter().getItemCount() > 40);
        // row throws if no row shows this text, so this is the check that page 1 arrived above
        // page 2.
        row(thread, "Due in June? Say hello");
        // The previous-posts button hides once the first page is loaded.
        assertEquals(View.GONE, view(thread, R.id.showPreviousPosts).getVisibility());
        return thread;
    }

    private RecyclerView posts(Activity thread) {
        return view(thread, R.id.postsRecyclerView);
    }

    /** Scrolls the post list until a row shows the text, and returns that text view. */
    private TextView row(Activity thread, String text) {
        RecyclerView list = posts(thread);
        // The item count is read again on every pass, so rows added while scrolling are searched
        // too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitFor(() -> true);
            // findText searches the whole list, not just row i, so any row now laid out can match.
            TextView found = findText(list, text);
            if (found != null) return found;
        }
        // The AssertionError fails the test when no loaded row shows the text.
        throw new AssertionError("no row shows " + text);
    }

    private <T> T span(TextView view, Class<T> kind) {
        Object[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), kind);
        // Returns the first span of the requested kind, or null when there is none.
        return spans.length > 0 ? kind.cast(spans[0]) : null;
    }

    @Test
    public void job14_readThread_formattingPagingFlipShare() throws Exception {
        login("mumof2");
        Activity thread = openThreadFromActiveTab();

        // The header holds the thread's title and no empty post block.
        assertEquals(View.GONE, view(thread, R.id.opBackground).getVisibility());

        // Author, OP badge and date of the first post.
        View first = posts(thread).getLayoutManager().findViewByPosition(0);
        TextView author = first.findViewById(R.id.authorTextView);
        assertEquals("junebump", author.getText().toString());
        // The author label's background comes from the corner-radius drawable, which marks the
        // original poster.
        assertEquals(R.drawable.textview_corner_radius, shadowOf(author.getBackground()).getCreatedFromResId());
        assertTrue(((TextView) first.findViewById(R.id.dateTime)).length() > 0);

        // Formatted text.
        assertNotNull(span(row(thread, "really"), StyleSpan.class));
        TextView quoted = row(thread, "Same here");
        assertNotNull(span(quoted, CustomQuoteSpan.class));
        assertNotNull(span(row(thread, "drink water"), UnderlineSpan.class));
        assertNotNull(span(row(thread, "Coffee"), StrikethroughSpan.class));
        TextView link = row(thread, "Week by week guide");
        assertEquals("http://example.org/pregnancy-weeks", span(link, URLSpan.class).getURL());
        // Only image spans in the first 100 characters are counted; this post has two emoticons.
        Object[] emoticons = ((Spanned) row(thread, "Congratulations everyone").getText()).getSpans(0, 100, ImageSpan.class);
        assertEquals(2, emoticons.length);
        assertTrue(((ImageSpan) emoticons[0]).getSource().endsWith("emoticons/1.png"));
        assertTrue(((ImageSpan) emoticons[1]).getSource().endsWith("emoticons/2.png"));
        // Two levels up from the text view is the row layout that holds the image pager.
        View imageRow = (View) row(thread, "here is our little bean").getParent().getParent();
        assertEquals(View.VISIBLE, imageRow.findViewById(R.id.imageViewPager).getVisibility());
        View gifRow = (View) row(thread, "So happy for you").getParent().getParent();
        assertEquals(View.VISIBLE, gifRow.findViewById(R.id.gifView).getVisibility());

        // Scrolling to the end loads page 3 (45 posts, 20 a page); back to top shows until the
        // list is back at its first post.
        posts(thread).scrollToPosition(posts(thread).getAdapter().getItemCount() - 1);
        // The count rises above the 40 rows of the first two pages only once page 3's rows are
        // added.
        waitFor(() -> posts(thread).getAdapter().getItemCount() > 40 + 6);
        assertEquals(View.VISIBLE, view(thread, R.id.backToTopButton).getVisibility());
        view(thread, R.id.backToTopButton).performClick();
        // The back-to-top button hides only when the list is back at its first post, so this waits
        // out the scroll.
        waitFor(() -> view(thread, R.id.backToTopButton).getVisibility() == View.GONE);
        assertNotNull(findText(posts(thread), "Due in June? Say hello"));

        // Flip: the last loaded post comes first.
        view(thread, R.id.fabMenu).performClick();
        view(thread, R.id.flipFab).performClick();
        waitFor(() -> true);
        // After the flip, the first post is no longer on screen.
        assertNull(findText(posts(thread), "Due in June? Say hello"));

        // Share sends the thread's link.
        view(thread, R.id.fabMenu).performClick();
        view(thread, R.id.shareFab).performClick();
        // Share starts a chooser that wraps the send intent in EXTRA_INTENT, so the link is read
        // from the inner intent.
        Intent chooser = shadowOf(thread).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.baseUrl() + "talk/pregnancy/2-due-in-june-club", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The post row that shows the text. */
    private View postRow(Activity thread, String rowText) {
        // The view holder can only be looked up from the list's direct child, so the loop climbs
        // until the parent is the list itself.
        View row = (View) row(thread, rowText).getParent().getParent();
        while (row.getParent() != posts(thread)) row = (View) row.getParent();
        return row;
    }

    /** Picks an item of a post row's options menu, as a tap on it does. */
    private void postMenu(Activity thread, String rowText, int item) {
        ((androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener) posts(thread).getChildViewHolder(postRow(thread, rowText)))
                .onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(item));
    }

    /** The colour a drawable paints at its centre. */
    private int centre(android.graphics.drawable.Drawable drawable) {
        // A drawable with no bounds yet reports 0, which keeps the caller's wait going until the
        // image has been loaded and sized.
        android.graphics.Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) return 0;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(bounds.width(), bounds.height(), android.graphics.Bitmap.Config.ARGB_8888);
        drawable.draw(new android.graphics.Canvas(bitmap));
        // The drawable is drawn into a bitmap of its own size, and the colour is read at the
        // middle pixel.
        return bitmap.getPixel(bounds.width() / 2, bounds.height() / 2);
    }

    /**
     * Native graphics mode makes bitmaps hold real drawn pixels, which centre() needs.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void job14_15_bookmarkReportQuoteAndOriginalPost() throws Exception {
        login("mumof2");
        Activity thread = openThreadFromActiveTab();
        Store.User mumof2 = server.store().user("mumof2");
        // The post at index 7 of thread 2 is the one bookmarked below.
        int scanPost = server.store().thread(2).posts.get(7).id;

        // The text of the post that thread 2's bookmark points at before the change; bookmarks map
        // a thread id to a post id.
        String marked = server.store().thread(2).posts.stream().filter(p -> p.id == mumof2.bookmarks.get(2)).findFirst().get().text;
        postMenu(thread, "here is our little bean", R.id.bookmark);
        // The new bookmark is confirmed in the server's store, not only on screen.
        waitFor(() -> Integer.valueOf(scanPost).equals(mumof2.bookmarks.get(2)));
        // The mark moves: the new bookmark shows it, the old one no longer does.
        waitFor(() -> "Post Bookmarked".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, postRow(thread, "here is our little bean").findViewById(R.id.bookmarkIcon).getVisibility());
        assertEquals(View.GONE, postRow(thread, marked).findViewById(R.id.bookmarkIcon).getVisibility());
        // Bookmarking the same post again removes thread 2's entry altogether.
        postMenu(thread, "here is our little bean", R.id.bookmark);
        waitFor(() -> !mumof2.bookmarks.containsKey(2));

        postMenu(thread, "Hello! 14 weeks today", R.id.report);
        // The report dialog is the latest dialog shown; it is filled with the spam box and a
        // reason, then sent.
        androidx.appcompat.app.AlertDialog report = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) report.findViewById(R.id.spamCheck)).setChecked(true);
        ((TextView) report.findViewById(R.id.input)).setText("Advert");
        report.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The report reaches the store asynchronously; the first stored report carries the reason
        // and the spam flag.
        waitFor(() -> !server.store().reports.isEmpty());
        assertEquals("Advert", server.store().reports.get(0).reason);
        assertTrue(server.store().reports.get(0).spam);

        // Quote opens the reply screen with the quote; its OP button shows the first post.
        postMenu(thread, "Hello! 14 weeks today", R.id.quote);
        // Quote opens the reply screen with the quoted message shown above the editor.
        Activity reply = next(thread);
        assertTrue(view(reply, R.id.quoted_msg).isShown());
        // The quoted text begins with the quoted post's user name.
        assertTrue(((TextView) view(reply, R.id.quoted_msg)).getText().toString().startsWith("mumof2"));
        // The store's first post gets two emoticon codes and a date a year back before the
        // original-post screen loads it, so that screen shows both.
        server.store().thread(2).posts.get(0).text += " [smile] [heart]";
        java.time.LocalDateTime lastYear = java.time.LocalDateTime.now().minusYears(1);
        server.store().thread(2).posts.get(0).at = lastYear;
        view(reply, R.id.firstPost).performClick();
        Activity op = next(reply);
        waitForText(op, "Due in June? Say hello");
        assertEquals("junebump", ((TextView) view(op, R.id.authorTextView)).getText().toString());
        Object[] faces = ((Spanned) ((TextView) view(op, R.id.postText)).getText()).getSpans(0, 200, ImageSpan.class);
        assertTrue(((ImageSpan) faces[0]).getSource().endsWith("emoticons/1.png"));
        assertTrue(((ImageSpan) faces[1]).getSource().endsWith("emoticons/2.png"));
        // Each face shows its emoticon's image once loaded; a post of a year ago shows its date.
        for (Object face : faces) {
            // The expected colour is read from the emoticon's own image file at pixel 16,16; the
            // wait then holds until the span's drawable shows that colour.
            int expected = javax.imageio.ImageIO.read(new java.net.URL(((ImageSpan) face).getSource())).getRGB(16, 16);
            waitFor(() -> centre(((ImageSpan) face).getDrawable()) == expected);
        }
        // In this pattern, k prints the hour as 1 to 24 with no leading zero; for older posts the
        // screen shows a full date rather than a relative one.
        assertEquals(lastYear.format(java.time.format.DateTimeFormatter.ofPattern("d/MM/yyyy k:mm")),
                ((TextView) view(op, R.id.dateTime)).getText().toString());
    }

    private Activity openLink(String path) throws Exception {
        String base = server.baseUrl();
        // An empty path drops the base URL's last character, the slash that other paths follow, so
        // the link is the bare site address.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(path.isEmpty() ? base.substring(0, base.length() - 1) : base + path));
        link.setClassName(context(), MainActivity.class.getName());
        return launch(link);
    }

    @Test
    public void job16_deepLinks() throws Exception {
        login("mumof2");
        // The post at index 42 sits on page 3, and its id goes in the link's reply parameter.
        int reply = server.store().thread(2).posts.get(42).id;
        Activity main = openLink("talk/pregnancy/2-due-in-june-club?reply=" + reply);
        Activity post = next(main);
        // The reply link opens a post screen that shows that post's text.
        waitForText(post, server.store().thread(2).posts.get(42).text);

        Activity topic = openLink("talk/pregnancy");
        // The topic link is handed on from the main screen asynchronously, so the test waits for
        // the started activity.
        waitFor(() -> shadowOf(topic).peekNextStartedActivity() != null);
        Activity threads = next(topic);
        assertEquals(TopicThreadsActivity.class, threads.getClass());
        waitForText(threads, "Heartburn remedies");

        Activity list = openLink("talk/threads-im-watching");
        // The watching-threads link goes to the main screen again.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        openLink("");
        // The bare site address opens nothing and shows the link error toast.
        assertEquals(context().getString(R.string.error_opening_link), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
