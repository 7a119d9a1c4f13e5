/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): crash reporting is a hosted
 * service this build cannot reach. Only the members the app calls. While collection is on, recorded
 * exceptions go to the device log (tag "FirebaseCrashlytics"); nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled && throwable != null) {
            Log.w(TAG, "non-fatal exception", throwable);
        }
    }
}
