/*
 * Builds jdeferred promises that are already settled, for code that must return a promise.
 */
package nz.co.garlerex.android.movie.abc.utils

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

object Promises {

    /**
     * A promise that is already resolved with [value].
     */
    fun <D, F, P> resolve(value: D): Promise<D, F, P> = DeferredObject<D, F, P>().resolve(value).promise()
}
