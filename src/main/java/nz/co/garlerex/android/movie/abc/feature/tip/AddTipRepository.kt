/*
 * Declares sending a tip amount in cents for a user session.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import io.reactivex.Completable

interface AddTipRepository {
    fun addTip(tipInCents: Long, userSessionId: String): Completable
}
