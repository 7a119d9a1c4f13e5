/*
 * Sealed set of events pushed on the launch manager's subject, so a when over them can cover every
 * case without an else branch.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import nz.co.garlerex.android.movie.abc.models.Booking

sealed class LaunchProcessEvents {
    class UnexpectedError(val throwable: Throwable) : LaunchProcessEvents()
    object UnrecoverableLoginError : LaunchProcessEvents()
    class BookingStoreUpdatedEvent(val bookings: List<Booking>?) : LaunchProcessEvents()
    class InitialFilterReady(val isReady: Boolean) : LaunchProcessEvents()
    object UserSessionTokenRetrieved : LaunchProcessEvents()
    class InviteFriendsLoading(val isLoading: Boolean) : LaunchProcessEvents()
}
