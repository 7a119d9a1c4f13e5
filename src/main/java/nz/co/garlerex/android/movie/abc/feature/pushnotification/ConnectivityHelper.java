/*
 * Contract for watching network availability: registerService with a Context starts watching and
 * unregisterService stops it. The one Listener set by setListener hears connects and disconnects
 * until clearListener.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification;

import android.content.Context;

/**
 * Whether the device has a network, and a listener told when that changes while registered.
 * A Java interface so that callers may read {@code isConnected} as a property.
 */
public interface ConnectivityHelper {
    interface Listener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Current state, read on demand, independent of the listener.
     */
    boolean isConnected();

    void registerService(Context context);

    void unregisterService();

    void setListener(Listener listener);

    void clearListener();
}
