/*
 * A single in-memory field behind the OrderIdStorage getter and setter.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager

import com.google.inject.Singleton

/**
 * Holds the order id for the life of the process.
 */
@Singleton
class OrderIdStorageImpl : OrderIdStorage {

    /**
     * Volatile, so a value set on one thread is seen at once by readers on other threads.
     */
    @Volatile
    private var orderId: String? = null

    override fun getOrderId(): String? = orderId

    override fun setOrderId(orderId: String?) {
        this.orderId = orderId
    }
}
