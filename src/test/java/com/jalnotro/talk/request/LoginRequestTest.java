package com.jalnotro.talk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnotro.talk.ServerTestBase;
import com.jalnotro.talk.control.SSOManager;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.response.LoginResponse;
import com.jalnotro.talk.response.RegisterResponse;
import com.jalnotro.talk.response.SettingsResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Logging in as LoginFragment and LoginActivity (Google sign-in) do it. */
public class LoginRequestTest extends ServerTestBase {

    private final AtomicReference<Object> result = new AtomicReference<>();

    private LoginRequestData.LoginRequestFeedback loginFeedback() {
        return new LoginRequestData.LoginRequestFeedback() {
            @Override public void onLoginRequestReceived(LoginResponse response) { result.set(response); }
            @Override public void onLoginRequestFailed(Exception exception) { result.set(exception); }
        };
    }

    @Test
    public void passwordLoginGivesATokenWhoseSettingsAndUserAreTheAccounts() {
        new LoginRequestData(RuntimeEnvironment.getApplication()).sendRequestData("mumof2", "Passw0rd!", loginFeedback());
        waitFor(() -> result.get() != null);
        String token = ((LoginResponse) result.get()).getAccessToken();
        UserManager.setCurrentToken(token);

        result.set(null);
        new SettingsRequestData(RuntimeEnvironment.getApplication()).getSettingsData(token, new SettingsRequestData.SettingsRequestFeedback() {
            @Override public void onSettingsRequestReceived(SettingsResponse response) { result.set(response); }
            @Override public void onSettingsRequestFailed(Exception error) { result.set(error); }
        });
        waitFor(() -> result.get() != null);
        assertEquals("mumof2", ((SettingsResponse) result.get()).getUsername());

        result.set(null);
        new UserRequest(RuntimeEnvironment.getApplication()).getUserData(token, new UserRequest.UserRequestFeedback() {
            @Override public void onUserRequestReceived(RegisterResponse response) { result.set(response); }
            @Override public void onUserRequestFailed(Exception exception) { result.set(exception); }
        });
        waitFor(() -> result.get() != null);
        assertEquals("mumof2", ((RegisterResponse) result.get()).getUser().getUsername());
    }

    @Test
    public void wrongPasswordFailsAsAnAuthFailure() {
        new LoginRequestData(RuntimeEnvironment.getApplication()).sendRequestData("mumof2", "wrong", loginFeedback());
        waitFor(() -> result.get() != null);
        assertTrue(result.get().toString().contains("Auth"));
    }

    @Test
    public void aKnownGoogleTokenLogsInAndAnUnknownOneAsksForRegistration() {
        SSOManager.SSOStatusHandler handler = new SSOManager.SSOStatusHandler() {
            @Override public void didCancel() { result.set("cancel"); }
            @Override public void didFail(Exception exception) { result.set(exception); }
            @Override public void didLogin(User user) { result.set(user); }
            @Override public void requiresReg(String socialToken, SSOManager.SocialType socialType) { result.set(socialType.label + ":" + socialToken); }
        };
        SSOManager.checkSocialAuthStatus(RuntimeEnvironment.getApplication(), "google-known-token", SSOManager.SocialType.Google, handler);
        waitFor(() -> result.get() != null);
        assertEquals("mumof2", ((User) result.get()).getUsername());
        assertEquals("mumof2", UserManager.currentUser().getUsername());

        UserManager.logOut();
        result.set(null);
        SSOManager.checkSocialAuthStatus(RuntimeEnvironment.getApplication(), "someone-new", SSOManager.SocialType.Google, handler);
        waitFor(() -> result.get() != null);
        assertEquals("google:someone-new", result.get());
        assertFalse(UserManager.isLoggedIn());
    }
}
