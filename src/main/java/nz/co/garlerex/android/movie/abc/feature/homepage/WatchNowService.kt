/*
 * Supplies sessions and the preferred cinema. The preferred cinema is wrapped in an Optional, and
 * the picker treats an absent value as having no preferred id.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Session

interface WatchNowService {
    fun refreshSessions(): Completable
    val sessions: Observable<List<Session>>
    val preferredCinema: Observable<Optional<Cinema>>
    fun setPreferredCinema(cinemaId: String): Completable
}
