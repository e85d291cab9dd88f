/*
 * Routes taps on the navigation drawer's menu items. Each tap first toggles the item's checked
 * state and closes the drawer, then branches on the item id. The new-thread item is gated twice: a
 * logged-out user gets a dialog leading to the login screen, and a logged-in user's account is
 * fetched with the current token so that an unconfirmed email blocks the new-thread screen. The
 * support and newsletter items open their screens directly.
 */
package com.jalnotro.talk.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jalnotro.talk.R;
import com.jalnotro.talk.activity.FirstLoginActivity;
import com.jalnotro.talk.activity.LoginActivity;
import com.jalnotro.talk.activity.NewThreadActivity;
import com.jalnotro.talk.activity.NewsletterActivity;
import com.jalnotro.talk.activity.WebViewActivity;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.request.UserRequest;
import com.jalnotro.talk.response.RegisterResponse;

public class MainSideMenuListener implements NavigationView.OnNavigationItemSelectedListener {
    private Activity activity;
    private DrawerLayout drawerLayout;
    private String selectedBaseURL;

    public MainSideMenuListener(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Toggling before branching means the build label is toggled too, even though it returns
        // false below.
        menuItem.setChecked(!menuItem.isChecked());
        // The drawer closes before any dialog or new screen appears, so the drawer is not left
        // open behind them.
        drawerLayout.closeDrawers();
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();
        if (id == R.id.newThread) {
            if (!UserManager.isLoggedIn()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Please log in");
                builder.setMessage("You need to be logged in to start a new thread");
                builder.setPositiveButton("Log in", ((dialogInterface, i) ->{
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }));
                builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
                builder.show();
            } else {
                UserRequest request = new UserRequest(activity);
                if (UserManager.isLoggedIn()) {
                    // The decision waits on this asynchronous user lookup, so nothing opens until
                    // the callback runs.
                    request.getUserData(UserManager.currentToken(), new UserRequest.UserRequestFeedback() {
                                @Override
                                public void onUserRequestReceived(RegisterResponse registerResponse) {
                                    // The confirmation flag is a string, and only a value
                                    // containing "false" blocks the user. A null value falls
                                    // through to the new-thread screen, as does a value like
                                    // "true".
                                    if (registerResponse.getUser().isEmailConfirmed() != null && registerResponse.getUser().isEmailConfirmed().contains("false")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("Please confirm email");
                                        builder.setMessage("You need to verify your email before you can create a new thread");
                                        builder.setPositiveButton("Ok", (dialogInterface, i) -> dialogInterface.dismiss());
                                        builder.show();
                                    } else {
                                        Intent intent = new Intent(activity, NewThreadActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onUserRequestFailed(Exception error) {
                                    // When the user lookup fails, the user is sent to the
                                    // first-login flow in its log-in state rather than being shown
                                    // an error.
                                    Intent intent = new Intent(FirstLoginActivity.createIntent(activity, FirstLoginActivity.AuthState.LogIn, true));
                                    activity.startActivity(intent);
                                }
                    });
                }
            }
        } else if (id == R.id.supportMenu) {
            // The support page URL is the configured base URL followed by a fixed content path.
            activity.startActivity(WebViewActivity.newInstance(activity, Constants.BASE_URL() + "apps/content/talk/policies-and-support"));
        } else if (id == R.id.newsletters) {
            Intent intent = new Intent(activity, NewsletterActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.buildLabel) {
            // Returning false tells NavigationView not to show the build label as the selected
            // item.
            return false;
        }

        // Every other id, including ids not listed above, is reported as handled and shown as
        // selected.
        return true;
    }
}
