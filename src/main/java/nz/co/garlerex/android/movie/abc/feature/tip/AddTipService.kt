/*
 * Declares adding a tip and reading the tip options configured for a cinema.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import io.reactivex.Completable
import io.reactivex.Single

interface AddTipService {

    fun addTip(tipInCents: Long): Completable

    fun getTipValues(cinemaId: String): Single<List<TipValue>>

    fun hasTipValues(cinemaId: String): Single<Boolean>
}
