package com.jalnotro.talk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.TopicThreadsActivity;
import com.jalnotro.talk.activity.UiJobsBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the Topics tab of the main screen. */
public class TopicsJobsTest extends UiJobsBase {

    private TextView waitIn(View view, String text) {
        waitFor(() -> findText(view, text) != null);
        return findText(view, text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job11_topicsTab_expandStarFilterOpen() throws Exception {
        login("mumof2");
        Activity main = startApp();
        // Each tab label shows whole, on one line, on a phone 360 dp wide.
        TabLayout tabs = view(main, R.id.slidingTabs);
        for (int i = 0; i < tabs.getTabCount(); i++) assertEquals(1, ((TextView) tabs.getTabAt(i).view.getChildAt(1)).getLineCount());
        tabs.getTabAt(3).select();
        View topics = view(main, R.id.topicView);
        View favourites = view(main, R.id.favouriteTopicRecycler);

        // A category expands to its topics.
        waitIn(topics, "Pregnancy & Birth").performClick();
        TextView birthStories = waitIn(topics, "Birth Stories");

        // The star adds the topic to "My Favourite Topics"; once the list is rebuilt, a tap on
        // the star removes it.
        View star = ((View) birthStories.getParent()).findViewById(R.id.favouriteTopicButton);
        star.performClick();
        assertEquals("Birth Stories added to 'My Favourite Topics'", ShadowToast.getTextOfLatestToast());
        waitIn(favourites, "Birth Stories");
        ((EditText) view(main, R.id.filterEditText)).setText("birth");
        waitFor(() -> findText(topics, "Antenatal Clubs") == null);
        star = ((View) waitIn(topics, "Birth Stories").getParent()).findViewById(R.id.favouriteTopicButton);
        star.performClick();
        assertEquals("Birth Stories removed from 'My Favourite Topics'", ShadowToast.getTextOfLatestToast());
        waitFor(() -> findText(favourites, "Birth Stories") == null);

        // The filter narrows the topics to the matching ones, their category open.
        ((EditText) view(main, R.id.filterEditText)).setText("slee");
        TextView sleep = waitIn(topics, "Sleep");
        assertNotNull(findText(topics, "Parenting"));
        assertNull(findText(topics, "Toddlers"));
        assertNull(findText(topics, "Pregnancy"));

        // A topic opens its threads.
        sleep.performClick();
        Activity threads = next(main);
        assertEquals(TopicThreadsActivity.class, threads.getClass());
        waitForText(threads, "Sleep regression at 4 months");
    }
}
