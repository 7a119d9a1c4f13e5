/*
 * Holds one value in memory until a deadline set when it is stored; reading it after the deadline
 * clears it and returns null.
 */
package nz.co.garlerex.android.movie.abc.utils

import java.time.Instant

class MemoryCache<T> {
    companion object {
        const val DEFAULT_EXPIRE_TIME_IN_MILLISECONDS = 60000
    }

    private var cachedData: T? = null
    private var expireTime: Instant? = null

    /**
     * A stored value stays available through the exact expiry instant, since only a deadline
     * before now fails.
     */
    fun isAvailable(): Boolean = cachedData != null && expireTime != null && !expireTime!!.isBefore(Instant.now())

    fun set(data: T, expireTimeInMilliseconds: Int = DEFAULT_EXPIRE_TIME_IN_MILLISECONDS) {
        cachedData = data
        expireTime = Instant.now().plusMillis(expireTimeInMilliseconds.toLong())
    }

    fun clear() {
        cachedData = null
        expireTime = null
    }

    fun get(): T? = if (isAvailable()) {
        cachedData
    } else {
        clear()
        null
    }
}
