/*
 * Builds guards out of other guards. and and or share combine, which asks every part at once and
 * settles on the first deciding answer; the first rejection that arrives before a decision rejects
 * the whole.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.statemachine.Progress
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

/**
 * Combines transitions. A combined promise is rejected when one of its parts is rejected.
 */
object Logic {

    /** Always allowed. */
    @JvmStatic
    fun always(): Transition = object : Transition {
        // Each call returns a new promise that is already resolved.
        override fun isAllowed(): Promise<Boolean, String, Progress> = DeferredObject<Boolean, String, Progress>().resolve(true).promise()
    }

    /**
     * Inverts the answer; a rejection passes through unchanged.
     */
    @JvmStatic
    fun not(transition: Transition): Transition = object : Transition {
        override fun isAllowed(): Promise<Boolean, String, Progress> {
            val deferred = DeferredObject<Boolean, String, Progress>()
            transition.isAllowed()
                .done { deferred.resolve(!it) }
                .fail { deferred.reject(it) }
            return deferred.promise()
        }
    }

    /** Allowed when every transition is allowed; an empty list is allowed. */
    @JvmStatic
    fun and(vararg transitions: Transition): Transition = object : Transition {
        override fun isAllowed(): Promise<Boolean, String, Progress> = combine(transitions.toList(), true)
    }

    /** Allowed when any transition is allowed; an empty list is not. */
    @JvmStatic
    fun or(vararg transitions: Transition): Transition = object : Transition {
        override fun isAllowed(): Promise<Boolean, String, Progress> = combine(transitions.toList(), false)
    }

    /**
     * Resolves with the deciding value as soon as one part gives it (false for and, true for or),
     * else with the other value once every part has answered.
     */
    private fun combine(transitions: List<Transition>, all: Boolean): Promise<Boolean, String, Progress> {
        // For example, or with answers false and false: each matches all (false), remaining goes
        // 2, 1, 0, and the promise resolves false with the last answer.
        val deferred = DeferredObject<Boolean, String, Progress>()
        // Counts the answers still awaited; it is read and changed only under the lock on
        // deferred.
        var remaining = transitions.size
        if (remaining == 0) return deferred.resolve(all).promise()
        // Guards that answer synchronously settle the promise inside this loop; the rest settle it
        // later, from whatever thread they answer on.
        transitions.forEach { transition ->
            transition.isAllowed()
                .done { allowed ->
                    synchronized(deferred) {
                        // Late answers return before they are counted: and of [true, false, true]
                        // resolves false on the second answer and ignores the third.
                        if (!deferred.isPending) return@done
                        remaining--
                        if (allowed != all) deferred.resolve(allowed)
                        else if (remaining == 0) deferred.resolve(all)
                    }
                }
                .fail { error -> synchronized(deferred) { if (deferred.isPending) deferred.reject(error) } }
        }
        return deferred.promise()
    }
}
