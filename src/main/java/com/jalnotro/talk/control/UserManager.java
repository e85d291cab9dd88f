package com.jalnotro.talk.control;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnotro.talk.TalkApplication;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.utils.PrefData;

/**
 * The logged-in user and token, and whether the app has been started before, kept in the app's
 * preferences across starts. Logged in means there is a user; a token alone is not enough.
 */
public class UserManager {

    private static final String TOKEN = "currentToken";
    private static final String USER = "currentUser";
    private static final String FIRST_LOAD = "isFirstLoad";

    private static Context context() {
        return TalkApplication.getContext();
    }

    public static boolean isLoggedIn() {
        return currentUser() != null;
    }

    public static String currentToken() {
        return PrefData.readString(context(), TOKEN);
    }

    public static void setCurrentToken(String token) {
        PrefData.writeString(context(), TOKEN, token);
    }

    public static User currentUser() {
        String json = PrefData.readString(context(), USER);
        return json != null ? new Gson().fromJson(json, User.class) : null;
    }

    public static void setCurrentUser(User user) {
        PrefData.writeString(context(), USER, new Gson().toJson(user));
    }

    public static boolean isFirstLoad() {
        return PrefData.readBoolean(context(), FIRST_LOAD, true);
    }

    public static void markAsLoaded() {
        PrefData.writeBoolean(context(), FIRST_LOAD, false);
    }

    public static void logOut() {
        PrefData.removeString(context(), TOKEN);
        PrefData.removeString(context(), USER);
    }
}
