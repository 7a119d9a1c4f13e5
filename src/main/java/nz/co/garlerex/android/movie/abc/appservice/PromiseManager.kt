/*
 * A HashMap guarded by the instance lock maps keys to running promises. add registers a promise
 * and removes it on settlement, while contains and get find it. Each call takes the lock
 * separately, so a promise can settle and leave between contains and get.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Singleton
import org.jdeferred.Promise

/**
 * Registry of in-flight promises by key, so that callers asking for the same data while a request
 * is running share its promise instead of sending another request. A promise leaves the registry
 * as soon as it is resolved or rejected.
 */
@Singleton
class PromiseManager {
    private val promises = HashMap<String, Promise<*, *, *>>()

    @Synchronized
    fun contains(key: String): Boolean = promises.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    operator fun <D, F, P> get(key: String): Promise<D, F, P> =
        promises[key] as? Promise<D, F, P> ?: throw NoSuchElementException("No promise for $key")

    fun <D, F, P> add(key: String, promise: Promise<D, F, P>) {
        synchronized(this) { promises[key] = promise }
        // Runs at once when the promise has already settled, which removes it again.
        promise.always { _, _, _ -> remove(key, promise) }
    }

    @Synchronized
    private fun remove(key: String, promise: Promise<*, *, *>) {
        // A newer promise under the same key stays registered.
        if (promises[key] === promise) {
            promises.remove(key)
        }
    }
}
