/*
 * Checks search from the main screen's toolbar: a term typed into the search box opens a results
 * screen with highlighted matches, more results load on scrolling, and tapping a result opens its
 * thread. A shadow of the system search service is installed through @Config, so the toolbar's
 * search view can find the app's searchable meta-data. The test then follows a thread link and
 * finishes with a term that matches nothing.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotro.talk.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Job 19: search from the main screen's toolbar. */
@Config(shadows = SearchJobTest.SearchService.class)
public class SearchJobTest extends UiJobsBase {

    /** The system's search service: reads an activity's searchable meta-data (Robolectric answers null). */
    @Implements(SearchManager.class)
    public static class SearchService {
        /**
         * Robolectric returns null here by default, which would leave the search view unable to
         * submit, so this shadow builds the real info from the manifest.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName activity) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // GET_META_DATA is needed, or the activity info comes back without the searchable
            // meta-data that the next step parses.
            ActivityInfo info = context.getPackageManager().getActivityInfo(activity, PackageManager.GET_META_DATA);
            return SearchableInfo.getActivityMetaData(context, info, 0);
        }
    }

    /** Types the term into the main screen's search box and opens the results screen it starts. */
    private Activity search(String term) throws Exception {
        // Each call starts the app again, so every search runs from a fresh main screen.
        Activity main = startApp();
        Toolbar toolbar = view(main, R.id.toolbar);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The search view must be expanded before it takes a query; passing true to setQuery
        // submits it, which starts the results screen.
        box.setIconified(false);
        box.setQuery(term, true);
        return next(main);
    }

    private boolean highlighted(TextView view) {
        // Any background-colour span counts as a highlight. The text must be a Spanned, or the
        // cast throws.
        return ((Spanned) view.getText()).getSpans(0, view.length(), BackgroundColorSpan.class).length > 0;
    }

    @Test
    public void job19_searchHighlightsPagesAndOpensThePost() throws Exception {
        login("mumof2");
        Activity results = search("got advice");
        waitForText(results, "Showing results for");
        assertTrue(((TextView) view(results, R.id.searchTermTextView)).getText().toString().contains("got advice"));
        RecyclerView list = view(results, R.id.searchRecyclerView);
        // The first page holds ten results.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView post = list.getChildAt(0).findViewById(R.id.firstUserMessage);
        assertTrue(highlighted(post));

        // Scrolling to the last of the ten rows asks for the next page, and the wait holds until
        // the count reaches 20.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals(20, list.getAdapter().getItemCount());

        // The first post's text is saved before scrolling, so the thread screen can later be
        // checked for it.
        String text = post.getText().toString();
        list.scrollToPosition(0);
        waitFor(() -> true);
        // Tapping the first row's message layout opens its thread.
        list.getChildAt(0).findViewById(R.id.firstUserLayout).performClick();
        waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
        Activity thread = next(results);
        waitForText(thread, text);

        // A thread link opened afterwards shows the linked thread.
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(server.baseUrl() + "talk/pregnancy/3-heartburn-remedies"));
        // The link is aimed at the main screen, which routes it to the thread.
        link.setClassName(context(), MainActivity.class.getName());
        Activity linked = next(launch(link));
        waitForText(linked, "Following, same question here.");

        // A term with no matches gets the empty-results message instead of a list.
        Activity none = search("zebra crossing");
        waitForText(none, "There are no threads for the search term");
    }
}
