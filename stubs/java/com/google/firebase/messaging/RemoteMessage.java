/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): push is a hosted service this
 * build cannot reach. Only the members the app calls. A message is the extras of the intent that delivered it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /** The sender: the "from" extra. */
    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data payload: every string extra but "from" and the "google."/"gcm." ones. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Unlike the real class, which also drops the "message_type" and "collapse_key"
            // extras, the stub keeps those two in the data.
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
