/*
 * Wraps an array of guards as one guard that is allowed when Logic.or allows it; an empty array is
 * never allowed.
 */
package nz.co.garlerex.android.movie.abc.statemachine.transitions

import nz.co.garlerex.android.movie.abc.statemachine.Progress
import org.jdeferred.Promise

/**
 * Allowed when any of the transitions is allowed.
 */
class OrTransition(private val transitions: Array<Transition>) : Transition {
    override fun isAllowed(): Promise<Boolean, String, Progress> = Logic.or(*transitions).isAllowed()
}
