/*
 * Stand-in for the token side of Firebase Cloud Messaging (com.google.firebase:firebase-messaging): push is a
 * hosted service this build cannot reach. Only the members the app calls. The device token is a random id made
 * once per process and handed out at once (the app keeps it).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * A new token is made in each process, whereas the real token lasts across app launches until
     * it is rotated.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
