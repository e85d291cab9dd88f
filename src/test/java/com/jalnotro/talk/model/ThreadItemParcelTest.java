/*
 * Builds a ThreadItem from JSON with Gson, puts it into an Intent through a Parceler wrapper,
 * writes the Intent to a Parcel and reads a new Intent back, then checks that the fields survive.
 * It also checks how the bookmark is read when it is missing or not a number.
 */
package com.jalnotro.talk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every thread opening hands a ThreadItem through an Intent as a Parceler wrapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadItemParcelTest {

    @Test
    public void threadItemSurvivesAnIntentWithItsBookmark() {
        // The bookmark comes as the string "311" and must come out as the int 311. The watched
        // flag 1 and the two booleans are read as they stand.
        ThreadItem thread = new Gson().fromJson("{\"id\":\"42\",\"name\":\"Sleep tips\",\"topic_name\":\"Babies\","
                + "\"num_posts\":\"7\",\"has_new_posts\":true,\"sticky\":true,\"watched\":1,\"bookmark\":\"311\"}", ThreadItem.class);
        Intent intent = new Intent().putExtra("ThreadItem", Parcels.wrap(thread));

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The Parcel must be rewound to position 0 after writing, or createFromParcel would read
        // from the end of the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The extras are read with the app's class loader, so the Parceler wrapper class can be
        // found when the extra is unpacked.
        copy.setExtrasClassLoader(ThreadItem.class.getClassLoader());
        ThreadItem read = Parcels.unwrap(copy.getParcelableExtra("ThreadItem"));

        assertEquals("42", read.getId());
        assertEquals("Sleep tips", read.getName());
        assertEquals(311, read.getBookmark());
        assertEquals(1, read.getWatched());
        assertTrue(read.hasNewPosts());
        assertTrue(read.isSticky());

        // A thread that carries no bookmark, or a flag instead of a post id, opens at the start.
        assertEquals(0, new Gson().fromJson("{\"id\":\"43\"}", ThreadItem.class).getBookmark());
        // A boolean in place of a post id is read as bookmark 0, the same as a missing bookmark.
        assertEquals(0, new Gson().fromJson("{\"id\":\"43\",\"bookmark\":true}", ThreadItem.class).getBookmark());
    }
}
