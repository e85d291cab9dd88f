// Plain stand-in for the public API of the Welredor analytics SDK (com.welredor.android), a service
// not rebuilt here (its internals under src/main/java/com/welredor are kept out of the build):
// tracks one page view; it records whether it is paused, resumed or closed.
package com.welredor.android;

import android.net.Uri;

import java.io.Closeable;

public class PageTracker implements Closeable {

    private final EventProperties properties;
    private final String title;
    private final Uri uri;
    private final Uri referrer;
    private boolean resumed;
    private boolean closed;

    PageTracker(EventProperties properties, String title, Uri uri, Uri referrer) {
        this.properties = properties;
        this.title = title;
        this.uri = uri;
        this.referrer = referrer;
    }

    public void resume() {
        if (!closed) {
            resumed = true;
        }
    }

    public void pause() {
        resumed = false;
    }

    @Override
    public void close() {
        resumed = false;
        closed = true;
    }

    public boolean isResumed() {
        return resumed;
    }

    /** A tracker is paused until its first resume and after each pause. */
    public boolean isPaused() {
        return !resumed && !closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public EventProperties getProperties() {
        return properties;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getReferrer() {
        return referrer;
    }
}
