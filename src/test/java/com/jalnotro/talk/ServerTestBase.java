package com.jalnotro.talk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.model.User;
import com.jalnotro.talk.server.ForumServer;
import com.jalnotro.talk.server.Store;
import com.jalnotro.talk.utils.RetroFitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that talk to the forum server stand-in: before each test it starts the server
 * with the sample data and points the app's settings at it (talk.baseUrl, talk.pingHost); after
 * each test it stops the server. Robolectric gives each test fresh preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ForumServer server;

    @Before
    public void startServer() throws Exception {
        server = ForumServer.start(ForumServer.sampleSeed());
        System.setProperty("talk.baseUrl", server.baseUrl());
        System.setProperty("talk.pingHost", "127.0.0.1");
        // Retrofit picks its Android platform (callbacks on the main looper, as on a phone) only
        // when the VM calls itself Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // RetroFitClient keeps the first Retrofit (and so the first test's port) in a static.
        Field retrofit = RetroFitClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the app in as a sample user: a valid token and the user, kept by UserManager. */
    protected void loginAs(String username) {
        Store.User u = server.store().user(username);
        String token = server.store().issueToken(u);
        JsonObject user = new JsonObject();
        user.addProperty("id", "" + u.id);
        user.addProperty("username", u.username);
        user.addProperty("access_token", token);
        user.addProperty("is_confirmed", "" + u.confirmed);
        user.addProperty("is_premium", "" + u.premium);
        UserManager.setCurrentToken(token);
        UserManager.setCurrentUser(new Gson().fromJson(user, User.class));
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("Timed out after 10 s waiting for the condition");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
