package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.jalnotro.talk.ServerTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The data tests' base: a holder for the one callback answer awaited. */
public abstract class DataTestBase extends ServerTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final AtomicReference<Object> result = new AtomicReference<>();

    /** Waits for the next answer put in result, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T> T answer() {
        waitFor(() -> result.get() != null);
        return (T) result.getAndSet(null);
    }
}
