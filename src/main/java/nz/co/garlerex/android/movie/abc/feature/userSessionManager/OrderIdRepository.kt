/*
 * Read-only lookup; callers must handle a null result.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager

interface OrderIdRepository {

    /**
     * The id of the order under way, else the cached user session id; null when neither exists.
     */
    fun getOrderId(): String?
}
