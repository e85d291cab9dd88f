/*
 * Wraps one private SharedPreferences file with static typed read and write helpers, and defines
 * the key names used with it. Instance methods keep a favourites list of TopicItem in the same
 * file as a single Gson JSON array, updated by reading, changing and rewriting the whole list. The
 * nested Key enum maps each kind of thread list to one of the *_ID key strings and back.
 */
package com.jalnotro.talk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnotro.talk.model.TopicItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrefData {
    private static final String PREF_NAME = "STORED_PREFERENCES";
    public static final String PREF_NAME_REMINDER = "STORED_REMINDER";
    private static final int MODE = Context.MODE_PRIVATE;
    private static final String FAVOURITES = "Favourites";

    public static final String EMO_LIST = "emoticonsList";

    public static final String SOCIAL_TYPE = "socialType";
    public static final String SOCIAL_TOKEN = "socialToken";
    public static final String REG_EMAIL = "regEmail";
    public static final String REG_PASSWORD = "regPassword";

    /**
     * The four *_ID constants below are the strings Key.id() returns and Key.keyForTitle accepts.
     */
    public static final String THREAD_ID = "threadID";
    public static final String TOPIC_ID = "TOPIC_ID";
    public static final String ACTIVE_ID = "ACTIVE_ID";
    public static final String WATCHING_ID = "WATCHING_ID";
    public static final String IM_ON_ID = "IM_ON_ID";
    public static final String POST_ID = "postID";
    public static final String BOOKMARK_ID = "postIDForBookmark";
    public static final String TOPIC_PLACE = "topicsPlace";
    public static final String name = "name";
    public static final String SELECTED_TOPIC = "SelectedTopic";

    /**
     * Gives null for a null context and otherwise the file named by PREF_NAME; the getEditor
     * helper passes that null through.
     */
    @Nullable
    public static SharedPreferences getPreferences(Context context) {

        if (context != null && context.getSharedPreferences(PREF_NAME, MODE) != null) {
            return context.getSharedPreferences(PREF_NAME, MODE);
        }
        return null;

    }

    @Nullable
    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        if (sharedPreferences != null) {
            return sharedPreferences.edit();
        }
        return null;
    }


    /**
     * The write helpers use commit, which writes to disk before returning.
     */
    public static void writeBoolean(Context Context, String Key, boolean Value) {
        getEditor(Context).putBoolean(Key, Value).commit();
    }

    /**
     * Returns Value when Key is absent; the integer and long readers follow the same rule, while
     * readString uses null as its default.
     */
    public static boolean readBoolean(Context Context, String Key, boolean Value) {
        return getPreferences(Context).getBoolean(Key, Value);
    }
    public static void writeInteger(Context Context, String Key, int Value) {
        getEditor(Context).putInt(Key, Value).commit();
    }

    public static int readInteger(Context Context, String Key, int Value) {
        return getPreferences(Context).getInt(Key, Value);
    }

    public static void writeLong(Context Context, String Key, long Value) {
        getEditor(Context).putLong(Key, Value).commit();
    }

    public static long readLong(Context Context, String Key, long Value) {
        return getPreferences(Context).getLong(Key, Value);
    }

    public static void writeString(Context context, String Key, String Value) {
        SharedPreferences.Editor editor = getEditor(context);
        if(editor != null) {
            editor.putString(Key, Value).commit();
        }
    }

    public static String readString(Context Context, String Key) {
        return getPreferences(Context).getString(Key, null);
    }

    public static boolean removeString(Context Context, String Key) {
        // Returns commit's result, which is true when the removal was written.
        return getEditor(Context).remove(Key).commit();
    }

    /**
     * Uses apply, which writes asynchronously, unlike the commit calls in the static helpers; the
     * whole list is stored as one JSON string under FAVOURITES.
     */
    private void saveFavourites(@NotNull Context context, List<TopicItem> favourites) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FAVOURITES, new Gson().toJson(favourites));
        editor.apply();
    }

    /**
     * Starts an empty list when none is stored; the topic is appended without checking whether it
     * is already present.
     */
    public void addFavourite(Context context, TopicItem forum) {
        ArrayList<TopicItem> favorites = getFavourites(context);
        if (favorites == null) favorites = new ArrayList<>();
        favorites.add(forum);
        saveFavourites(context, favorites);
    }

    /**
     * List.remove drops only the first element equal to forum under TopicItem's equals; with no
     * stored list, nothing is written.
     */
    public void removeFavourite(Context context, TopicItem forum) {
        ArrayList<TopicItem> favorites = getFavourites(context);
        if (favorites != null) {
            favorites.remove(forum);
            saveFavourites(context, favorites);
        }
    }

    /**
     * Returns null rather than an empty list when the key was never written; otherwise it returns
     * a new, modifiable list parsed from the stored JSON.
     */
    public ArrayList<TopicItem> getFavourites(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, MODE);
        if (pref.contains(FAVOURITES)) {
            String json = pref.getString(FAVOURITES, null);
            Gson gson = new Gson();
            TopicItem[] favoriteItems = gson.fromJson(json, TopicItem[].class);
            List favorites = Arrays.asList(favoriteItems);
            return new ArrayList<TopicItem>(favorites);
        } else
            return null;
    }


    /**
     * For every constant k, keyForTitle(k.id()) returns k.
     */
    public enum Key {

        ActiveThreads, WatchedThreads,ImOnThreads,TopicThreads;

        public String id() {
            switch (this) {
                case TopicThreads:
                    return TOPIC_ID;
                case WatchedThreads:
                    return WATCHING_ID;
                case ImOnThreads:
                    return IM_ON_ID;
                // ActiveThreads has no body of its own and falls through to default, which returns
                // ACTIVE_ID.
                case ActiveThreads:

                default:
                    return ACTIVE_ID;
            }
        }


        /**
         * A null or unmatched string gives null; for example "WATCHING_ID" maps to WatchedThreads,
         * while "threadID" gives null.
         */
        public static Key keyForTitle(String title) {
            if (title == null) {
                return null;
            }
            switch (title) {
                case TOPIC_ID:
                    return TopicThreads;
                case WATCHING_ID:
                    return WatchedThreads;
                case IM_ON_ID:
                    return ImOnThreads;
                case ACTIVE_ID:
                    return ActiveThreads;
                default:
                    return null;
            }
        }

    }
}
