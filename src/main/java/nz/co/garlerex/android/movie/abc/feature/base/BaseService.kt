/*
 * Gives services keyed request sharing. execute hands out the same pending Single for a key until
 * it terminates, and executeCached also keeps a replaying Single per key so later calls reuse its
 * result.
 */
package nz.co.garlerex.android.movie.abc.feature.base

import io.reactivex.Single

abstract class BaseService {

    val queue = HashMap<String, Single<*>>()
    val cache = HashMap<String, Single<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> execute(key: String, action: () -> Single<T>): Single<T> {
        if (queue.containsKey(key)) return (queue[key] as Single<T>)

        // doFinally frees the key once a subscription succeeds, fails or is disposed, so the next
        // call builds a new request.
        val request = action().doFinally { queue.remove(key) }

        queue[key] = request

        return request
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> executeCached(key: String, useCache: Boolean = true, action: () -> Single<T>): Single<T> {
        if (useCache && cache.containsKey(key)) {
            return cache[key] as Single<T>
        }

        val request = execute(key, action).cache()
        // The entry is stored even when useCache is false, replacing any earlier one for the key.
        cache[key] =  request
        return request
    }
}
