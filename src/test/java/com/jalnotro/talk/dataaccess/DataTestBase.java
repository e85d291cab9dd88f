package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.jalnotro.talk.ServerTestBase;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.request.LoginRequestData;
import com.jalnotro.talk.response.LoginResponse;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The data tests' base: a holder for the one callback answer awaited, and a login. */
public abstract class DataTestBase extends ServerTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final AtomicReference<Object> result = new AtomicReference<>();

    /** Waits for the next answer put in result, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T> T answer() {
        waitFor(() -> result.get() != null);
        return (T) result.getAndSet(null);
    }

    /** Logs in through LoginRequestData and keeps the token and user, as LoginFragment does. */
    protected void logIn(String username, String password) {
        new LoginRequestData(context).sendRequestData(username, password, new LoginRequestData.LoginRequestFeedback() {
            @Override public void onLoginRequestReceived(LoginResponse response) { result.set(response); }
            @Override public void onLoginRequestFailed(Exception exception) { result.set(exception); }
        });
        UserManager.setCurrentToken(this.<LoginResponse>answer().getAccessToken());
        User user = new User();
        user.setUsername(username);
        UserManager.setCurrentUser(user);
    }
}
