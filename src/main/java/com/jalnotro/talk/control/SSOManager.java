/*
 * Exchanges a social sign-in token for a forum token, then fetches the user with that token,
 * storing both in UserManager before reporting to the handler. Each outcome reaches exactly one
 * handler method: didLogin, requiresReg or didFail. didCancel is not called in this class.
 */
package com.jalnotro.talk.control;

import android.content.Context;

import com.android.volley.VolleyError;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.request.LoginRequestData;
import com.jalnotro.talk.request.UserRequest;
import com.jalnotro.talk.response.LoginResponse;
import com.jalnotro.talk.response.RegisterResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Signs in with a social network's token.
 */
public class SSOManager {

    public enum SocialType {
        Google("google");

        public final String label;

        SocialType(String label) {
            this.label = label;
        }
    }

    /**
     * A token the server knows logs in: the token and user are kept and didLogin follows. A token
     * with no linked account (404) gives requiresReg; any other failure gives didFail.
     */
    public static void checkSocialAuthStatus(final Context context, final String socialToken, final SocialType socialType, final SSOStatusHandler handler) {
        new LoginRequestData(context).socialAuth(socialToken, socialType, new LoginRequestData.LoginRequestFeedback() {
            @Override
            public void onLoginRequestReceived(LoginResponse loginResponse) {
                // The token is stored before the user request, so a failed user fetch leaves a
                // token without a user, which UserManager does not count as logged in.
                UserManager.setCurrentToken(loginResponse.getAccessToken());
                new UserRequest(context).getUserData(loginResponse.getAccessToken(), new UserRequest.UserRequestFeedback() {
                    @Override
                    public void onUserRequestReceived(@NotNull RegisterResponse response) {
                        UserManager.setCurrentUser(response.getUser());
                        handler.didLogin(response.getUser());
                    }

                    @Override
                    public void onUserRequestFailed(@NotNull Exception exception) {
                        handler.didFail(exception);
                    }
                });
            }

            @Override
            public void onLoginRequestFailed(Exception exception) {
                // Only Volley errors are expected here, since the status code is read from their
                // networkResponse.
                VolleyError error = (VolleyError) exception;
                // networkResponse is null when no HTTP response came back, e.g. on a timeout. That
                // case goes to didFail, like every status except 404.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    handler.requiresReg(socialToken, socialType);
                } else {
                    handler.didFail(exception);
                }
            }
        });
    }

    public interface SSOStatusHandler {
        void didCancel();

        void didFail(Exception exception);

        void didLogin(User user);

        void requiresReg(String socialToken, SocialType socialType);
    }
}
