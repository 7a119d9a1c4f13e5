package nz.co.garlerex.android.movie.abc.dataprovider;

import androidx.annotation.Nullable;

/**
 * The ids that tie the app's requests to the server's user session and order.
 */
public interface UserSessionProvider {

    /**
     * The id of the order under way, null when none.
     */
    @Nullable
    String getOrderId();

    /**
     * The user session id of the signed-in or anonymous member, null before the first sign-in.
     */
    @Nullable
    String getStoredUserSessionId();

    /**
     * A new id for a user session.
     */
    String generateUserSessionId();
}
