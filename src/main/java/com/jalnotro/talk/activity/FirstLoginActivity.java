/*
 * Runs the first log-in screen, with the starting mode and the return behaviour both read from the
 * intent. A password log-in makes a token request and then a settings request before it stores the
 * user, and ends in loggedIn. The join path swaps the screen's views for an email and password
 * form. Once both fields pass their checks, it hands them to the username page as fragment
 * arguments.
 */
package com.jalnotro.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotro.talk.R;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.databinding.ActivityFirstLoginBinding;
import com.jalnotro.talk.databinding.FragmentJoinBinding;
import com.jalnotro.talk.fragment.LoginFragment;
import com.jalnotro.talk.fragment.RegistrationFragmentPageTwo;
import com.jalnotro.talk.listener.SkipClickListener;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.request.LoginRequestData;
import com.jalnotro.talk.request.SettingsRequestData;
import com.jalnotro.talk.response.LoginResponse;
import com.jalnotro.talk.response.SettingsResponse;
import com.jalnotro.talk.utils.StringUtils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Log in with username and password, or join with email and password (then the username page).
 * Opened from inside the app (returnToCaller true) it closes on success; otherwise it goes on to
 * the main screen.
 */
public class FirstLoginActivity extends AppCompatActivity {

    /**
     * These are the intent extra keys that createIntent writes and that onCreate and loggedIn read
     * back.
     */
    private static final String AUTH_STATE = "authState";
    private static final String RETURN_TO_CALLER = "returnToCaller";

    /**
     * The state is passed in the intent as its name() string, and onCreate compares names, so an
     * absent or unknown value leaves the log-in form shown.
     */
    public enum AuthState { LogIn, Join }

    /**
     * The token request of the password log-in.
     */
    public interface Login {
        @FormUrlEncoded
        @POST("oauth/token")
        Call<LoginResponse> loginUser(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password);
    }

    private ActivityFirstLoginBinding binding;

    public static Intent createIntent(Context context, AuthState authState, boolean returnToCaller) {
        Intent intent = new Intent(context, FirstLoginActivity.class);
        intent.putExtra(AUTH_STATE, authState.name());
        intent.putExtra(RETURN_TO_CALLER, returnToCaller);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFirstLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The main button and the text button both start the same log-in.
        binding.loginButton.setOnClickListener(v -> logIn());
        binding.joinButton.setOnClickListener(v -> showJoin());
        binding.loginTextButton.setOnClickListener(v -> logIn());
        binding.skip.setOnClickListener(new SkipClickListener(this));

        // Only Join is acted on; LogIn, a missing extra or any other string keeps the views as
        // inflated.
        if (AuthState.Join.name().equals(getIntent().getStringExtra(AUTH_STATE))) {
            showJoin();
        }
    }

    private void logIn() {
        String username = binding.usernameEditText.getText().toString().trim();
        String password = binding.passwordEditText.getText().toString();
        // Only the username is trimmed for sending, and the password goes as typed. A password
        // made only of spaces is still rejected here, e.g. "  " trims to empty.
        if (username.isEmpty() || password.trim().isEmpty()) {
            Toast.makeText(this, "Login Failed - Invalid Username and/or Password", Toast.LENGTH_LONG).show();
            return;
        }
        // The button is disabled to block a second request while this one runs. It is turned back
        // on only in the failure path, since success always finishes the activity.
        binding.loginButton.setEnabled(false);
        new LoginRequestData(this).sendRequestData(username, password, new LoginRequestData.LoginRequestFeedback() {
            @Override
            public void onLoginRequestReceived(LoginResponse loginResponse) {
                String token = loginResponse.getAccessToken();
                // The token is stored at once, but UserManager counts the user as logged in only
                // after setCurrentUser below. A failed settings call therefore leaves a token with
                // no user.
                UserManager.setCurrentToken(token);
                new SettingsRequestData(getApplicationContext()).getSettingsData(token, new SettingsRequestData.SettingsRequestFeedback() {
                    @Override
                    public void onSettingsRequestReceived(SettingsResponse settingsResponse) {
                        User user = new User();
                        user.setUsername(settingsResponse.getUsername());
                        user.setAccessToken(token);
                        UserManager.setCurrentUser(user);
                        Toast.makeText(getApplicationContext(), "Login Successful", Toast.LENGTH_LONG).show();
                        loggedIn(FirstLoginActivity.this);
                    }

                    @Override
                    public void onSettingsRequestFailed(Exception error) {
                        // A settings failure is reported like a login failure, which also
                        // re-enables the button.
                        onLoginRequestFailed(error);
                    }
                });
            }

            @Override
            public void onLoginRequestFailed(Exception exception) {
                binding.loginButton.setEnabled(true);
                // The message depends on whether the exception's text contains "Auth", as an
                // AuthFailureError's class name does; anything else gets the generic retry
                // message.
                String message = exception.toString().contains("Auth")
                        ? "Login Failed: Are you sure your e-mail and/or password is correct?"
                        : "Oops! Something went wrong there, please try again";
                Toast.makeText(FirstLoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Joining starts with email and password; the username page follows in content_frame.
     */
    private void showJoin() {
        // Hides every direct child of the root except content_frame, so the log-in views disappear
        // and only the join form shows.
        ViewGroup root = binding.getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) != binding.contentFrame) {
                root.getChildAt(i).setVisibility(View.GONE);
            }
        }
        binding.contentFrame.removeAllViews();
        FragmentJoinBinding join = FragmentJoinBinding.inflate(getLayoutInflater(), binding.contentFrame, true);
        join.joinButton.setOnClickListener(v -> {
            String email = join.emailEditText.getText().toString().trim();
            String password = join.passwordEditText.getText().toString();
            // Both checks run and both errors are set on every tap, so each field's error clears
            // as soon as that field becomes valid.
            boolean emailValid = LoginFragment.EMAIL_PATTERN.matcher(email).matches();
            boolean passwordValid = StringUtils.INSTANCE.isValidPassword(password);
            join.emailInputLayout.setError(emailValid ? null : "Please enter a valid email address");
            join.passwordInputLayout.setError(passwordValid ? null : "At least 8 characters, with a number and a capital letter");
            if (emailValid && passwordValid) {
                Bundle args = new Bundle();
                args.putString("email", email);
                args.putString("password", password);
                RegistrationFragmentPageTwo pageTwo = new RegistrationFragmentPageTwo();
                pageTwo.setArguments(args);
                // The join form's views are removed by hand first, because a fragment replace
                // removes only fragments and would leave this inflated form under the new page.
                binding.contentFrame.removeAllViews();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, pageTwo).commit();
            }
        });
    }

    /**
     * After a log in or a registration: back to the screen that asked, or on to the main screen.
     */
    public static void loggedIn(android.app.Activity activity) {
        // The extra is read from the given activity's own intent. If it is absent, the default
        // false sends the user on to the main screen.
        if (!activity.getIntent().getBooleanExtra(RETURN_TO_CALLER, false)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen does
            // not return to log-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
