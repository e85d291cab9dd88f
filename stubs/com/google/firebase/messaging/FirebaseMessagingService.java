// Plain stand-in for Firebase Cloud Messaging's FirebaseMessagingService
// (com.google.firebase.messaging), a service not rebuilt here: no messages arrive from a server;
// a test delivers one by calling onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
