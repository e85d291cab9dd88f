package com.jalnotro.talk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnotro.talk.server.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that talk to the forum server stand-in: before each test it starts the server
 * with the sample data and points the app's settings at it (talk.baseUrl, talk.pingHost); after
 * each test it stops the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ForumServer server;

    @Before
    public void startServer() throws IOException {
        server = ForumServer.start(ForumServer.sampleSeed());
        System.setProperty("talk.baseUrl", server.baseUrl());
        System.setProperty("talk.pingHost", "127.0.0.1");
    }

    @After
    public void stopServer() {
        server.stop();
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
