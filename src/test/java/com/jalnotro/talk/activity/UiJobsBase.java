/*
 * Drives the app through Robolectric the way a user would, against the fake server from the base
 * class. startApp and next launch activities from the intents that Robolectric records and follow
 * each activity that starts another. login fills UserManager's static token and user from the
 * server store's record, so screens see that user. findText, texts and lists walk a view tree
 * depth-first and skip anything not shown. All of this shares UserManager and Constants static
 * state, which is why the static bookmark URL is put back before each test.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnotro.talk.ServerTestBase;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.server.Store;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would: start it, follow the activities it starts, find and tap views. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class UiJobsBase extends ServerTestBase {

    /**
     * Runs before every test: Constants.BOOKMARK_URL is a static that outlives a test, so it is
     * reset here to stop one test's change leaking into the next.
     */
    @Before
    public void freshAppState() {
        Constants.BOOKMARK_URL = "&desired_post=";
    }

    protected void login(String username) {
        // The user must exist in the server store, and the username must hold no quote or
        // backslash, since it is pasted into the JSON below unescaped.
        Store.User u = server.store().user(username);
        UserManager.setCurrentToken(server.store().tokenFor(username));
        // The premium flag comes from the store record, but every logged-in user is marked
        // confirmed; markAsLoaded comes last, after the token and the user are both in place.
        UserManager.setCurrentUser(new Gson().fromJson(
                "{\"username\":\"" + u.username + "\",\"is_premium\":" + u.premium + ",\"is_confirmed\":\"true\"}", User.class));
        UserManager.markAsLoaded();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches what the launcher would and follows the activities started on the way. */
    protected Activity startApp() throws Exception {
        // Each launched activity runs through setup, so any activity it starts at once is
        // followed. For example, if the first activity starts a second during setup and the second
        // starts nothing, the second is returned. If the launch intent is null, this returns null.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = launch(intent);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    protected Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException when the component is not an Activity; setup()
        // takes the activity through create, start and resume, so its views exist on return.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, launched. */
    protected Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's record, so calling next twice
        // for one start fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return launch(intent);
    }

    protected View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view whose text contains the given text (null if none). */
    protected TextView findText(View view, String text) {
        // isShown also checks the ancestors, so a hidden group hides its whole subtree; the match
        // is "contains", so "Pregnancy" also matches "Pregnancy & Birth", and the first match in
        // child order wins.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected TextView waitForText(Activity activity, String text) {
        // The search is repeated after the wait, so the view returned is the one in the tree now.
        waitFor(() -> findText(root(activity), text) != null);
        return findText(root(activity), text);
    }

    protected <T extends View> T view(Activity activity, int id) {
        // T is inferred at the call site, so a wrong view type surfaces as a ClassCastException in
        // the caller; an unknown id fails the assertion.
        T v = activity.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** All shown texts under a view, joined by newlines. */
    protected String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private void collect(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        // Buttons and other TextView subclasses count too, and each text is followed by a newline;
        // a tree with nothing shown gives "".
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    protected List<RecyclerView> lists(View view) {
        List<RecyclerView> lists = new ArrayList<>();
        findLists(view, lists);
        return lists;
    }

    private void findLists(View view, List<RecyclerView> lists) {
        if (!view.isShown()) return;
        // The walk goes on into a RecyclerView's children, so lists nested inside another list's
        // rows are found as well, in depth-first order.
        if (view instanceof RecyclerView) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }
}
