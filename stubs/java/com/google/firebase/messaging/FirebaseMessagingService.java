/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): push is a hosted service this
 * build cannot reach. Only the members the app calls.
 * Messages arrive as they would from the push client: as intents to this service, action
 * "com.google.firebase.MESSAGING_EVENT" with the message in the extras, or action
 * "com.google.firebase.messaging.NEW_TOKEN" with the device token in the extra "token". Nothing sends them
 * here but a test or `adb shell am startservice`.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                // These callbacks run here on the main thread, whereas the real service calls them
                // on a background thread.
                onNewToken(intent.getStringExtra("token"));
            } else if (ACTION_MESSAGE.equals(intent.getAction())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
