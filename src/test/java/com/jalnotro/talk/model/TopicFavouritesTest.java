/*
 * Adds two topics to the favourites stored through PrefData, removes one, and reads them back from
 * storage. Only the other topic must remain.
 */
package com.jalnotro.talk.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.jalnotro.talk.utils.PrefData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The star on a topic row adds it to and removes it from the stored favourites (TopicViewHolder). */
@RunWith(RobolectricTestRunner.class)
public class TopicFavouritesTest {

    @Test
    public void unstarringATopicRemovesItFromTheFavourites() {
        Context context = RuntimeEnvironment.getApplication();
        TopicItem babies = new Gson().fromJson("{\"id\":\"3\",\"name\":\"Babies\",\"topic_url\":\"babies\"}", TopicItem.class);
        TopicItem toddlers = new Gson().fromJson("{\"id\":\"4\",\"name\":\"Toddlers\",\"topic_url\":\"toddlers\"}", TopicItem.class);
        PrefData prefData = new PrefData();
        prefData.addFavourite(context, babies);
        prefData.addFavourite(context, toddlers);

        // Removing Babies, the first one added, must leave Toddlers as the only entry, at index 0.
        prefData.removeFavourite(context, babies);

        assertEquals(1, prefData.getFavourites(context).size());
        assertEquals("Toddlers", prefData.getFavourites(context).get(0).getName());
    }
}
