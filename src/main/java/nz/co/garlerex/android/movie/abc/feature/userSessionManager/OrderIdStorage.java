/*
 * Getter and setter for one order id, where null is allowed both ways.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager;

import androidx.annotation.Nullable;

/**
 * The user session id the server gave the order under way.
 */
public interface OrderIdStorage {

    @Nullable
    String getOrderId();

    void setOrderId(@Nullable String orderId);
}
