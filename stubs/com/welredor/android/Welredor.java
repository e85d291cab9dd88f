// Plain stand-in for the public API of the Welredor analytics SDK (com.welredor.android), a service
// not rebuilt here (its internals under src/main/java/com/welredor are kept out of the build):
// the SDK's entry point; it sends nothing and keeps the page trackers it made.
package com.welredor.android;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Welredor {

    private final List<PageTracker> pageTrackers = new ArrayList<>();

    public Welredor(Context context) {
    }

    /** A tracker for one page view, paused until resumed; title, uri and referrer may be null. */
    public PageTracker trackPage(EventProperties properties, String title, Uri uri, Uri referrer) {
        PageTracker tracker = new PageTracker(properties, title, uri, referrer);
        pageTrackers.add(tracker);
        return tracker;
    }

    /** The trackers made so far, oldest first. */
    public List<PageTracker> getPageTrackers() {
        return Collections.unmodifiableList(pageTrackers);
    }
}
