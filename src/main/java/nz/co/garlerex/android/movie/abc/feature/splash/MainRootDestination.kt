/*
 * Lists the places the main screen can be routed to at launch, each carrying the data it needs,
 * such as an update URL, a booking id or push message details. Each case fixes isFinalDestination
 * through its constructor argument. Dialogs, login pages and forced selections pass false. List,
 * page and details screens pass true.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushMessageInfo

sealed class MainRootDestination(val isFinalDestination: Boolean) {
    // dialogs
    class ForceAppUpdateDialog(val url: String?) : MainRootDestination(false)
    class RecommendAppUpdateDialog(val url: String?) : MainRootDestination(false)
    object AnalyticsOptInOptionsDialog : MainRootDestination(false)
    class ShowUpcomingBookingDialog(val bookingId: String) : MainRootDestination(false)

    // login screens
    class ForceLoginPage(val loginMethod: LoginMethod) : MainRootDestination(false)
    class OptionalLoginPage(val loginMethod: LoginMethod) : MainRootDestination(false)

    // forced selections
    object ForceCinemasSelection : MainRootDestination(false)
    object TerritorySelection : MainRootDestination(false)

    // terminal routes
    object MovieList : MainRootDestination(true)
    object CinemaList : MainRootDestination(true)
    object HomePage : MainRootDestination(true)
    object FoodPage : MainRootDestination(true)
    object LoyaltyDetails : MainRootDestination(true)
    object InviteFriendTicketList : MainRootDestination(true)
    object InviteFriendSeatMap : MainRootDestination(true)
    /**
     * The booking id travels with the destination, so the details page needs no further lookup to
     * know which booking to open.
     */
    class BookingDetailsPage(val bookingId: String) : MainRootDestination(true)
    class LoyaltyMessageDetails(
            val notificationDestination: PushMessageInfo
    ) : MainRootDestination(true)
}
