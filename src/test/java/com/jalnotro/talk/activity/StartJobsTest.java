/*
 * Walks through the app's start-up paths: first run, skipping login, the drawer header, logging in
 * with a password, joining with email and a username, and Google sign-in. Each test drives real
 * activities through the base class, clicking views and following each next started activity with
 * followNext or nextStarted. Login state is read from UserManager, and the server's store is
 * checked for the accounts created. The helper pickUsername submits a username and stops the
 * spinner, because the sign-up waits below depend on that.
 */
package com.jalnotro.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnotro.talk.AppTestBase;
import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-7: start, drawer header, log out, skip, log in, join, Google sign-in. */
public class StartJobsTest extends AppTestBase {

    /**
     * The header is the navigation view's first header view; the profile controls live there, not
     * in the drawer menu.
     */
    private static View header(Activity main) {
        return ((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0);
    }

    /**
     * setText only fills in the field; the clicks that follow are what submit it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void firstRunShowsLoginSkipLeadsToTheMainScreenAndLaterStartsGoStraightThere() {
        // On a first run the app starts on the login screen.
        Activity login = startApp();
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.skip).performClick();
        Activity main = followNext();
        assertTrue(main instanceof MainActivity);
        waitFor(() -> rows(main.findViewById(R.id.threadRecyclerView)) > 0);
        TabLayout tabs = main.findViewById(R.id.slidingTabs);
        // The four tab labels are joined with spaces so they can be compared in one assertion.
        assertEquals("Active Watching I'm On Topics", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertNotNull(main.findViewById(R.id.toolbar));

        // After skipping, a new start goes straight to the main screen.
        assertTrue(startApp() instanceof MainActivity);
    }

    @Test
    public void drawerHeaderLogsOutAndOpensHiddenThreads() {
        startApp().findViewById(R.id.skip).performClick();
        Activity main = followNext();
        header(main).findViewById(R.id.login).performClick();
        // While logged out, the header's login button opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("mumof2");
        main = startApp();
        View header = header(main);
        assertEquals("mumof2", ((TextView) header.findViewById(R.id.usernameTextView)).getText().toString());
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation, and idling the main looper lets the pending layout
        // finish before isShown is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(header.isShown());
        // The expand button reveals the profile menu that holds the hidden-threads and logout
        // entries.
        header.findViewById(R.id.expandCollapseButton).performClick();
        assertTrue(header.findViewById(R.id.profileMenu).isShown());
        header.findViewById(R.id.hiddenThread).performClick();
        assertEquals(HiddenThreadsActivity.class.getName(), nextStarted().getComponent().getClassName());

        header.findViewById(R.id.logout).performClick();
        // The logout toast uses a custom view, so its text is read from that view instead of from
        // the toast text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.customToastText);
        assertEquals("Logged out", toast.getText().toString());
        assertTrue(!UserManager.isLoggedIn());
        assertEquals(View.VISIBLE, header.findViewById(R.id.login).getVisibility());
        // After logout the login button comes back and the new-thread menu item stays visible.
        assertTrue(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(R.id.newThread).isVisible());
    }

    @Test
    public void logInWithUsernameAndPassword() {
        startApp().findViewById(R.id.login).performClick();
        Activity form = followNext();
        // With both fields empty, the failure toast appears at once, with no server call and no
        // wait.
        form.findViewById(R.id.loginButton).performClick();
        assertEquals("Login Failed - Invalid Username and/or Password", ShadowToast.getTextOfLatestToast());

        type(form, R.id.usernameEditText, "mumof2");
        type(form, R.id.passwordEditText, "wrong");
        form.findViewById(R.id.loginButton).performClick();
        // A wrong password is rejected by the server, so the test waits for the toast.
        waitForToast("Login Failed: Are you sure your e-mail and/or password is correct?");

        type(form, R.id.passwordEditText, "Passw0rd!");
        // The text-style login button also logs in with the entered values.
        form.findViewById(R.id.loginTextButton).performClick();
        waitForToast("Login Successful");
        Activity main = followNext();
        assertTrue(main instanceof MainActivity);
        assertEquals("mumof2", ((TextView) header(main).findViewById(R.id.usernameTextView)).getText().toString());
    }

    @Test
    public void joinWithEmailPasswordAndAnAvailableUsername() {
        startApp().findViewById(R.id.joinUs).performClick();
        Activity join = followNext();
        View form = join.findViewById(R.id.content_frame);
        ((EditText) form.findViewById(R.id.emailEditText)).setText("not-an-email");
        ((EditText) form.findViewById(R.id.passwordEditText)).setText("short");
        // A malformed email and a short password each put an error on their input layout.
        form.findViewById(R.id.joinButton).performClick();
        assertNotNull(((TextInputLayout) form.findViewById(R.id.emailInputLayout)).getError());
        assertNotNull(((TextInputLayout) form.findViewById(R.id.passwordInputLayout)).getError());

        ((EditText) form.findViewById(R.id.emailEditText)).setText("newmum@example.org");
        ((EditText) form.findViewById(R.id.passwordEditText)).setText("Passw0rd1");
        form.findViewById(R.id.joinButton).performClick();
        // Idling lets the username step appear before a username is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickUsername(join, "mumof2");
        // A taken username shows an error message on the form and leaves the user logged out.
        waitFor(() -> "Sorry, that username is already taken".contentEquals(((TextView) join.findViewById(R.id.userErrorMessage)).getText()));

        pickUsername(join, "newmum");
        waitFor(() -> UserManager.isLoggedIn());
        assertEquals("newmum", UserManager.currentUser().getUsername());
        // The server's store keeps the email given in the first step under the new username.
        assertEquals("newmum@example.org", server.store().user("newmum").email);
        assertTrue(followNext() instanceof MainActivity);
    }

    private void pickUsername(Activity activity, String username) {
        type(activity, R.id.regUserEditText, username);
        activity.findViewById(R.id.signUpButton).performClick();
        // Robolectric never ends the spinner's endless animation frames while idling.
        ((CircularProgressView) activity.findViewById(R.id.registerCPV)).stopAnimation();
    }

    @Test
    public void googleSignInLogsInAKnownAccountAndRegistersAnUnknownOne() {
        Activity login = startApp();
        // A known Google token logs in the existing account and finishes the login screen.
        signInWithGoogle(login, "google-known-token");
        waitFor(() -> UserManager.isLoggedIn());
        assertEquals("mumof2", UserManager.currentUser().getUsername());
        assertTrue(login.isFinishing());
        Activity main = followNext();
        assertTrue(main instanceof MainActivity);

        header(main).findViewById(R.id.expandCollapseButton).performClick();
        header(main).findViewById(R.id.logout).performClick();
        // Another Google account: the sign-in stand-in forgets the last one.
        login.getSharedPreferences("google_sign_in_stand_in", 0).edit().clear().commit();
        header(main).findViewById(R.id.login).performClick();
        Activity screen = followNext();
        signInWithGoogle(screen, "google-new-token");
        // An unknown token leads to the username form, so the test waits for its field before
        // picking a name.
        waitFor(() -> screen.findViewById(R.id.regUserEditText) != null);
        pickUsername(screen, "googlemum");
        waitFor(() -> UserManager.isLoggedIn());
        assertEquals("googlemum", UserManager.currentUser().getUsername());
        // The new account keeps the Google token under its "google" social entry.
        assertEquals("google-new-token", server.store().user("googlemum").social.get("google"));
    }

    private void signInWithGoogle(Activity login, String idToken) {
        login.findViewById(R.id.google_sign_in_button).performClick();
        // The activity the button started is answered with a successful result that carries the
        // token.
        Intent signIn = nextStarted();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
        // Nothing else has been started by the time the result is handled, because the login that
        // follows runs asynchronously.
        assertNull(nextStarted());
    }
}
