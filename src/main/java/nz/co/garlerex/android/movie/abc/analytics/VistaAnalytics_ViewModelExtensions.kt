/*
 * Extension functions on screens, fragments and view models that report user actions by building
 * analytics event objects and passing them to the receiver's analytics service. Most events are
 * stamped with the service's current `flow`, read at the moment of the call. So an event reflects
 * whatever flow was set last, and `trackBookingAddFood` sets the flow itself before it reads it.
 * Booking completion is the only path that does more than send one event: it derives booking
 * figures from the order state and may also report revenue in the cinema's currency.
 */
package nz.co.garlerex.android.movie.abc.analytics

import java.util.Locale
import kotlin.math.pow
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.base.ConcessionFooterViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionPagerFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionWizardFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewModel
import nz.co.garlerex.android.movie.abc.feature.foryouconcessions.ForYouConcessionItemViewModel
import nz.co.garlerex.android.movie.abc.feature.homepage.HomePageViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingServiceImpl
import nz.co.garlerex.android.movie.abc.feature.seatswap.SeatSwapViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.BookingConfirmationButtonBarViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel
import nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListViewModelImpl
import nz.co.garlerex.android.movie.abc.feature.youtube.YoutubeActivity
import nz.co.garlerex.android.movie.abc.purchaseflow.PurchaseFlowViewModel
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.CinemaInformationViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.SimpleBookingCinemaInformationViewModel
import nz.co.garlerex.android.movie.abc.utils.DateUtils

/**
 * Uppercases using the device's default locale and turns each space into an underscore, so "Apple
 * Pay" becomes "APPLE_PAY". Other whitespace, such as tabs, is left as it is.
 */
fun String.normalizedForTracking() = this.uppercase(Locale.getDefault()).replace(" ", "_")

/**
 * Sends the carousel event without any flow value.
 */
fun HomePageViewModelImpl.trackAdvertisementCarouselLoaded() = analyticsService.trackEvent(AdvertisementCarouselEvent())

/**
 * `setFlow` must run first so that the `flow` read on the next line is `Purchases`, whatever flow
 * was active before.
 */
fun BookingConfirmationButtonBarViewModel.trackBookingAddFood() {
    analyticsService.setFlow(StateMachineFlowType.Purchases)
    analyticsService.trackEvent(BookingAddFoodAnalyticsEvent(analyticsService.flow))
}

/**
 * Hands the receiver's analytics service to the private helper below, which sends both the booking
 * event and the revenue report.
 */
fun PaymentOptionsListViewModelImpl.trackBookingComplete(
    state: OrderState,
    numberOfGuests: Int,
    isLoyaltyUser: Boolean,
) = trackBookingComplete(analyticsService, state, numberOfGuests, isLoyaltyUser)

/**
 * The event records the flow at the moment of the call. Tracking before the flow is set would
 * record the earlier flow.
 */
fun PurchaseFlowViewModel.trackCinemaSelect() =
    analyticsService.trackEvent(CinemaSelectAnalyticsEvent(analyticsService.flow))

fun ConcessionFooterViewModel.trackConcessionAdd() = analyticsService.trackEvent(ConcessionItemAddAnalyticsEvent(analyticsService.flow))

/**
 * `hasItems` is passed through as given, so the event shows whether the user continued with any
 * concessions in the basket.
 */
fun ConcessionWizardFragment.trackConcessionContinue(hasItems: Boolean) =
    analyticsService.trackEvent(ConcessionContinueAnalyticsEvent(analyticsService.flow, hasItems))

/**
 * `concessionFlowType` is sent as the raw string, without `normalizedForTracking`.
 */
fun OrderSummaryViewModel.trackConcessionDeliveryChoice(isDeliveryChosen: Boolean, concessionFlowType: String) =
    analyticsService.trackEvent(
        ConcessionDeliveryChoiceAnalyticsEvent(
            analyticsService.flow,
            isDeliveryChosen,
            concessionFlowType
        )
    )

fun PurchaseFlowViewModel.trackConcessionFlowTypeSelectionContinue(concessionFlowType: String) =
    analyticsService.trackEvent(ConcessionFlowTypeContinueAnalyticsEvent(analyticsService.flow, concessionFlowType))

fun ConcessionSearchFragment.trackConcessionSearch() =
    analyticsService.trackEvent(ConcessionSearchAnalyticsEvent(analyticsService.flow))

fun ConcessionPagerFragment.trackConcessionTabSwitch() =
    analyticsService.trackEvent(ConcessionTabSwitchAnalyticsEvent(analyticsService.flow))

/**
 * Unlike most helpers here, the flow type comes from the caller instead of
 * `analyticsService.flow`. Only the payment type's raw value is normalized.
 */
private fun trackExpressPayment(
    analyticsService: IAnalyticsService,
    flowType: String,
    isTicketingFlow: Boolean,
    paymentType: ExpressPaymentType
) =
    analyticsService.trackEvent(
        ExpressPaymentAnalyticsEvent(
            flowType,
            isTicketingFlow,
            paymentType.rawValue.normalizedForTracking()
        )
    )

/**
 * The index is sent unchanged, so whatever base the caller uses is what the analytics data will
 * show.
 */
fun PurchaseFlowViewModel.trackFilmSelect(filmSelectIndex: Int) =
    analyticsService.trackEvent(FilmSelectAnalyticsEvent(analyticsService.flow, filmSelectIndex))

/**
 * Named arguments keep the film id and title from being swapped, since both are strings.
 */
fun YoutubeActivity.trackFilmTrailerPlayed(id: String, title: String) =
    analyticsService.trackEvent(
        PlayFilmTrailerAnalyticsEvent(
            flowType = analyticsService.flow,
            filmId = id,
            filmTitle = title
        )
    )

/**
 * One event type covers both votes, and `isThumbUp` tells them apart.
 */
fun RatingServiceImpl.trackFilmTrailerRatingSubmitted(id: String, title: String, isThumbUp: Boolean) =
    analyticsService.trackEvent(
        RateFilmTrailerAnalyticsEvent(
            flowType = analyticsService.flow,
            filmId = id,
            filmTitle = title,
            isThumbUp = isThumbUp
        )
    )

/**
 * Takes the same selection flag as the removal event below, with the flag placed before the flow.
 */
fun ForYouConcessionItemViewModel.trackForYouConcessionAdded(isConcessionSelected: Boolean) = analyticsService.trackEvent(ForYouConcessionAddedAnalyticsEvent(isConcessionSelected, analyticsService.flow))

fun ForYouConcessionItemViewModel.trackForYouConcessionRemoved(isConcessionSelected: Boolean) = analyticsService.trackEvent(ForYouConcessionRemovedAnalyticsEvent(isConcessionSelected, analyticsService.flow))

/**
 * Reports a removed default ingredient being restored, keyed by product id.
 */
fun SmartModifierViewModel.trackItemAddBack(productId: String) = analyticsService.trackEvent(
    EditSmartModifierAddBackEvent(flowType = analyticsService.flow, productId = productId)
)

fun SmartModifierViewModel.trackItemRemove(productId: String) = analyticsService.trackEvent(
    EditSmartModifierRemoveEvent(flowType = analyticsService.flow, productId = productId)
)

/**
 * `paymentOptionType` is sent unnormalized, unlike express payment types.
 */
fun PaymentOptionsListViewModelImpl.trackPayNow(paymentOptionType: String) =
    analyticsService.trackEvent(PaymentContinueAnalyticsEvent(analyticsService.flow, paymentOptionType))

fun PurchaseFlowViewModel.trackSeatsContinue(hasItems: Boolean) =
    analyticsService.trackEvent(SeatsContinueAnalyticsEvent(analyticsService.flow, hasItems))

fun PurchaseFlowViewModel.trackSessionSelect(sessionSelectIndex: Int) =
    analyticsService.trackEvent(SessionSelectAnalyticsEvent(analyticsService.flow, sessionSelectIndex))

/**
 * Declared on the concrete view model, while `trackSummaryContinue` below works on the
 * `OrderSummaryViewModel` type.
 */
fun OrderSummaryViewModelImpl.trackSummaryConcessionEdit() =
    analyticsService.trackEvent(SummaryConcessionEditAnalyticsEvent(analyticsService.flow))

fun OrderSummaryViewModel.trackSummaryContinue(hasSelectedConcession: Boolean) =
    analyticsService.trackEvent(SummaryContinueAnalyticsEvent(analyticsService.flow, hasSelectedConcession))

/**
 * Reaches the service through `getAnalyticsService()` and sends no flow.
 */
fun SeatSwapViewModelImpl.trackSwapSeatsFinish() = getAnalyticsService().trackEvent(SeatSwapContinueEvent())

/**
 * Shared by both seat information view models, so the two paths send the same event.
 */
private fun trackSwapSeatsOpenEvent(analyticsService: IAnalyticsService) = analyticsService.trackEvent(OpenSeatSwapEvent())

fun CinemaInformationViewModel.trackSwapSeatsOpened() = trackSwapSeatsOpenEvent(analyticsService)

/**
 * Separate from `trackTicketsSignIn`, so teaser sign-ins can be counted apart from the ticket list
 * sign-in.
 */
fun TicketListViewModel.trackTeaserTicketSignIn() =
    analyticsService.trackEvent(TeaserTicketSignInAnalyticsEvent(analyticsService.flow))

fun PurchaseFlowViewModel.trackTicketsContinue() =
    analyticsService.trackEvent(TicketsContinueAnalyticsEvent(analyticsService.flow))

fun TicketListViewModel.trackTicketsSignIn() =
    analyticsService.trackEvent(TicketsSignInAnalyticsEvent(analyticsService.flow))

/**
 * `isAdd` picks the On or Off event type. Both branches send the same flow and product id, and the
 * result of whichever branch runs is returned.
 */
fun SmartModifierViewModel.trackToggleItemExtra(isAdd: Boolean, productId: String) =
    if (isAdd) {
        analyticsService.trackEvent(
            EditSmartModifierExtraOnEvent(
                flowType = analyticsService.flow,
                productId = productId
            )
        )
    } else {
        analyticsService.trackEvent(
            EditSmartModifierExtraOffEvent(
                flowType = analyticsService.flow,
                productId = productId
            )
        )
    }

/**
 * Same On/Off choice as the extras toggle, but for items served on the side.
 */
fun SmartModifierViewModel.trackToggleItemOnSide(isAdd: Boolean, productId: String) =
    if (isAdd) {
        analyticsService.trackEvent(
            EditSmartModifierOnSideOnEvent(
                flowType = analyticsService.flow,
                productId = productId
            )
        )
    } else {
        analyticsService.trackEvent(
            EditSmartModifierOnSideOffEvent(
                flowType = analyticsService.flow,
                productId = productId
            )
        )
    }

/**
 * Records which watch list movie was picked, tagged with the current flow.
 */
fun WatchListViewModelImpl.trackWatchListItemSelected(movieId: String) =
    analyticsService.trackEvent(
        SelectWatchListItemEvent(
            flowType = analyticsService.flow,
            movieId = movieId
        )
    )

fun WatchListViewModelImpl.trackWatchListOpened() = analyticsService.trackEvent(OpenWatchListEvent(analyticsService.flow))

/**
 * Sends the same carousel event as the home page, so the two sources cannot be told apart in the
 * event itself.
 */
fun SocialSignOnViewModelImpl.trackAdvertisementCarouselLoaded() = analyticsService.trackEvent(AdvertisementCarouselEvent())

/**
 * Sends the booking event first and then tries to report revenue. The booking event is sent
 * whether or not a revenue report follows.
 */
private fun trackBookingComplete(
    analyticsService: IAnalyticsService,
    state: OrderState,
    numberOfGuests: Int,
    isLoyaltyUser: Boolean
) {
    // The flow is read once and reused in the booking event.
    val flow = analyticsService.flow
    // The day offset between today and the selected session date, as worked out by
    // `DateUtils.daysFromToday`.
    val abs = DateUtils.daysFromToday(state.currentlySelectedDate)
    // Counts entries in `selectedTickets`. This is a separate figure from the `numberOfGuests` the
    // caller passes in.
    val number = state.selectedTickets.size
    // These exact labels end up in the analytics data, so renaming them splits reports.
    val type = if (isLoyaltyUser) "Loyalty Member" else "Guest"

    analyticsService.trackEvent(
        BookingCompleteAnalyticsEvent(
            flow,
            abs,
            number,
            numberOfGuests,
            type
        )
    )

    // Order total is in cents; revenue is reported in whole currency units
    val revenue = (state.orderTotalWithBookingFeeInCents * 10.0.pow(-2))
    // Looks the cinema up synchronously on the calling thread through the injector, using the
    // order's `cinemaId`.
    val cinema = Injection.getInjector().getInstance(CinemaService::class.java).getCinemaForIdSync(state.cinemaId)

    // Revenue is reported only when the cinema is found and has a currency code, otherwise only
    // the booking event is sent. For example, 2550 cents gives about 25.5 in that currency.
    cinema?.currencyCode?.let {
        analyticsService.trackRevenue(revenue, it)
    }
}

/**
 * Uses the same open-seat-swap helper as `CinemaInformationViewModel`.
 */
fun SimpleBookingCinemaInformationViewModel.trackSwapSeatsOpened() = trackSwapSeatsOpenEvent(analyticsService)
