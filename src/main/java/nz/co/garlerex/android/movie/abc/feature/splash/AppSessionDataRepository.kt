/*
 * Declares session flags and handled booking ids: getters expose them as Observables, and the
 * other methods record that something happened.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Observable

interface AppSessionDataRepository {
    fun getHasShownStartupCinemaSelection(): Observable<Boolean>
    fun getHandledUpcomingBooking(): Observable<Set<String>>
    fun getHasSkippedStartupLogin(): Observable<Boolean>
    fun showedStartupCinemaSelection()
    fun handledUpcomingBooking(bookingId: String)
    fun skippedStartupLogin()
}
