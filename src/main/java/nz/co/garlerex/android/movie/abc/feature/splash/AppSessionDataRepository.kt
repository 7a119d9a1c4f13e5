package nz.co.garlerex.android.movie.abc.feature.splash

import unnamed.se2

interface AppSessionDataRepository {
    /**
     * Session-only flags; every value starts over on each process start.
     */
    fun getHasShownStartupCinemaSelection(): se2<Boolean>
    fun getHandledUpcomingBooking(): se2<Set<String>>
    fun getHasSkippedStartupLogin(): se2<Boolean>
    fun showedStartupCinemaSelection()
    fun handledUpcomingBooking(bookingId: String)
    fun skippedStartupLogin()
}
