/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): crash reporting is a hosted
 * service this build cannot reach. Only the members the app calls. While collection is on, recorded
 * exceptions go to the device log (tag "FirebaseCrashlytics") with the custom keys; nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled = true;
    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real Crashlytics, which keeps this setting across app launches, the stub holds it
     * only for the running process, and each process starts with collection on.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** A key reported with each later exception (a null value removes the key). */
    public void setCustomKey(String key, String value) {
        if (value == null) {
            customKeys.remove(key);
        } else {
            customKeys.put(key, value);
        }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled && throwable != null) {
            Log.w(TAG, "non-fatal exception " + customKeys, throwable);
        }
    }
}
