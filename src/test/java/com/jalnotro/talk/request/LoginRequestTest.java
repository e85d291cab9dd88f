/*
 * Logs in through the request classes against the test server. Each callback stores its response,
 * or its exception, in the shared result, which answer() then reads. Each answer is read before
 * the next request is sent, so the steps happen one after another, and a later step can use the
 * token from an earlier one.
 */
package com.jalnotro.talk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnotro.talk.dataaccess.DataTestBase;
import com.jalnotro.talk.control.SSOManager;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.response.LoginResponse;
import com.jalnotro.talk.response.RegisterResponse;
import com.jalnotro.talk.response.SettingsResponse;

import org.junit.Test;

/** Logging in as LoginFragment and LoginActivity (Google sign-in) do it. */
public class LoginRequestTest extends DataTestBase {

    /**
     * Both callbacks store into the same result. A failure therefore appears as the exception
     * object and fails the typed cast or assertion that follows.
     */
    private LoginRequestData.LoginRequestFeedback loginFeedback() {
        return new LoginRequestData.LoginRequestFeedback() {
            @Override public void onLoginRequestReceived(LoginResponse response) { result.set(response); }
            @Override public void onLoginRequestFailed(Exception exception) { result.set(exception); }
        };
    }

    @Test
    public void passwordLoginGivesATokenWhoseSettingsAndUserAreTheAccounts() {
        new LoginRequestData(context).sendRequestData("mumof2", "Passw0rd!", loginFeedback());
        String token = this.<LoginResponse>answer().getAccessToken();
        // The token is made current before the settings and user requests, and also passed to them
        // directly.
        UserManager.setCurrentToken(token);

        new SettingsRequestData(context).getSettingsData(token, new SettingsRequestData.SettingsRequestFeedback() {
            @Override public void onSettingsRequestReceived(SettingsResponse response) { result.set(response); }
            @Override public void onSettingsRequestFailed(Exception error) { result.set(error); }
        });
        assertEquals("mumof2", this.<SettingsResponse>answer().getUsername());

        new UserRequest(context).getUserData(token, new UserRequest.UserRequestFeedback() {
            @Override public void onUserRequestReceived(RegisterResponse response) { result.set(response); }
            @Override public void onUserRequestFailed(Exception exception) { result.set(exception); }
        });
        // The user fetched with the token must be the account that logged in.
        assertEquals("mumof2", this.<RegisterResponse>answer().getUser().getUsername());
    }

    @Test
    public void wrongPasswordFailsAsAnAuthFailure() {
        new LoginRequestData(context).sendRequestData("mumof2", "wrong", loginFeedback());
        // A wrong password must end in the failure callback, with an exception whose text contains
        // "Auth".
        assertTrue(answer().toString().contains("Auth"));
    }

    @Test
    public void aKnownGoogleTokenLogsInAndAnUnknownOneAsksForRegistration() {
        SSOManager.SSOStatusHandler handler = new SSOManager.SSOStatusHandler() {
            @Override public void didCancel() { result.set("cancel"); }
            @Override public void didFail(Exception exception) { result.set(exception); }
            @Override public void didLogin(User user) { result.set(user); }
            // Stores the social type's label and the token joined by a colon, e.g.
            // "google:someone-new", so a single string can check both.
            @Override public void requiresReg(String socialToken, SSOManager.SocialType socialType) { result.set(socialType.label + ":" + socialToken); }
        };
        SSOManager.checkSocialAuthStatus(context, "google-known-token", SSOManager.SocialType.Google, handler);
        assertEquals("mumof2", this.<User>answer().getUsername());
        // A known token must also make the returned user the current user.
        assertEquals("mumof2", UserManager.currentUser().getUsername());

        // Logging out first means the isLoggedIn check below can only pass if the unknown token
        // leaves the user logged out.
        UserManager.logOut();
        SSOManager.checkSocialAuthStatus(context, "someone-new", SSOManager.SocialType.Google, handler);
        assertEquals("google:someone-new", answer());
        assertFalse(UserManager.isLoggedIn());
    }
}
