// Plain stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), a
// service not rebuilt here: an incoming push message with an optional notification payload and
// its data; tests build one with the public constructors.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Notification notification;
    private final Map<String, String> data;

    /** A notification message with this title and body. */
    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
        this.data = Collections.emptyMap();
    }

    /** A data-only message. */
    public RemoteMessage(Map<String, String> data) {
        this.notification = null;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
