/*
 * Stand-in for the Facebook Android SDK login (com.facebook.android:facebook-login / facebook-core): social
 * sign-in is a hosted service this build cannot reach, so it is not rebuilt. Only the members the app calls.
 * Sign-in runs through FacebookActivity, which here ends at once as cancelled; no one is signed in unless a
 * result is handed in (a test may return RESULT_OK with the extra FacebookActivity.EXTRA_ACCESS_TOKEN).
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        // Only callbacks registered on this instance are looked up, whereas the Facebook SDK also
        // tries callbacks registered statically for the request code.
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
