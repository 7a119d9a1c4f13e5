/*
 * Derives display text and yes/no decisions from a Booking: labelled loyalty points lines,
 * screen-and-seat summaries, and whether the booking may be refreshed, add food, get help, invite,
 * share, refund, be rated or start an order. Most rules combine the booking's time state (isPast,
 * or session start windows measured against DateTime.now()) with settings objects passed in by the
 * caller, so results change with the clock and are recomputed on each call. The first entry of
 * sessions, or getSession(null), stands for the booking's session; when there are no sessions,
 * deliveryInfo supplies screen, seat and showtime instead. Answers come back as a plain Boolean,
 * an RxJava Single or a jdeferred Promise, depending on the method.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.text.TextUtils
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingSettingsService
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.BookingPrepareStatus
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ConcessionItemDeliveryModeHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.SeatUtils
import nz.co.garlerex.android.movie.abc.ui.views.BookingRowSpec
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import org.joda.time.DateTime

object BookingUtils {

    /**
     * formatString takes bookingIdentifier through one %s placeholder, and the barcode follows
     * after a single space, e.g. "Booking %s" with identifier "ABC" and barcode "123" gives
     * "Booking ABC 123".
     */
    fun formatBarcode(barcode: String, formatString: String, bookingIdentifier: String): String {
        val barcodeLabel = String.format(formatString, bookingIdentifier)
        return "$barcodeLabel $barcode"
    }

    /**
     * Builds up to three "label: value" lines in the order earned, spent, balance, keeping only
     * values above zero and joining them with newlines; e.g. 50 earned, 0 spent and 200 balance
     * give two lines with the spent line left out, and no positive values give an empty string.
     */
    fun formatPointsDetails(booking: Booking, resources: StringResources, numberFormatHelper: NumberFormatHelper):String {
        val texts = mutableListOf<String>()
        if (booking.loyaltyPointsEarned > 0.0) {
            val pointsEarnedText = String.format(
                "%s: %s",
                resources.getString(R.string.payment_complete_points_earned_label),
                numberFormatHelper.formatPointsValue(booking.loyaltyPointsEarned))
            texts.add(pointsEarnedText)
        }

        if (booking.loyaltyPointsRedeemed > 0.0) {
            val pointsDeductedText = String.format(
                "%s: %s",
                resources.getString(R.string.payment_complete_points_spent_label),
                numberFormatHelper.formatPointsValue(booking.loyaltyPointsRedeemed))
            texts.add(pointsDeductedText)
        }

        if (booking.loyaltyPointsBalance > 0.0) {
            val pointsBalanceText = String.format(
                "%s: %s",
                resources.getString(R.string.payment_complete_points_balance_label),
                numberFormatHelper.formatPointsValue(booking.loyaltyPointsBalance))
            texts.add(pointsBalanceText)
        }

        if(texts.isEmpty())
            return ""
        return TextUtils.join("\n", texts)
    }

    /**
     * Refetches the booking through the repository only when requiredUpdate says so, and otherwise
     * resolves at once with the same booking object; the customer id is sent only for a logged-in
     * loyalty member, and a missing cinema is sent as an empty cinema id.
     */
    fun updateIfNeed(booking: Booking, bookingsRepository: BookingsRepository, ticketingSettings: TicketingSettings, loyaltyService: LoyaltyService): Promise<Booking, Throwable, TaskSuccessState> {
        return if (requiredUpdate(booking, ticketingSettings)) {
            val customerId = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null
            bookingsRepository.getSingleBookingPromise(booking.vistaBookingId, booking.cinema?.id ?: "", false, customerId)
        } else {
            Promises.resolve(booking)
        }
    }

    /**
     * Past bookings (expired or refunded) are never refetched; otherwise a refresh needs both the
     * settings flag and the current time inside the window checked by isInUpdateTimeSpan, which
     * runs from one hour before showtime until the session end.
     */
    private fun requiredUpdate(booking: Booking, settings: TicketingSettings): Boolean {
        // Update span is one hour, in seconds
        return if (booking.isPast) {
            false
        } else if (settings.shouldUpdateUpcomingBooking() && booking.isInUpdateTimeSpan(3600L.toInt())) {
            true
        } else false
    }
}

/**
 * Starts with the screen name (first session, else deliveryInfo.screen, else empty) and then, for
 * each row spec with a non-empty row, appends ", <row label> <row>, <seat label> <seats>" once per
 * element of that spec's seats, formatted by SeatUtils.formatRowLine; with no such elements only
 * the screen name is returned.
 */
fun Booking.buildScreenAndSeatInfo(stringResources: StringResources): String {
    val screenName = if (!sessions.isNullOrEmpty()) sessions[0].screenName
            else deliveryInfo?.screen ?: ""
    val bookingSpecBuilder = StringBuilder()
    for (bookingRowSpec in findSeatSpecs().filter { bookingRowSpec -> bookingRowSpec.row.isNotEmpty() }) {
        val row = bookingRowSpec.row
        val seats = bookingRowSpec.seats
        for (seat in seats) {
            bookingSpecBuilder.append(", ")
            bookingSpecBuilder.append(stringResources.getString(R.string.delivery_seat_row))
            bookingSpecBuilder.append(" ")
            bookingSpecBuilder.append(row)
            bookingSpecBuilder.append(", ")
            bookingSpecBuilder.append(stringResources.getString(R.string.delivery_seat_seat))
            bookingSpecBuilder.append(" ")
            bookingSpecBuilder.append(SeatUtils.formatRowLine(seat, " "))
        }
    }
    return screenName + if (bookingSpecBuilder.isNotEmpty()) bookingSpecBuilder.toString() else ""
}

/**
 * Wraps a synchronous check in a Single that is evaluated on subscription: food must be enabled
 * for the booking, and at least one of in-seat delivery or counter pickup must be allowed.
 */
fun Booking.canAddConcession(uiFlowSettings: UiFlowSettings): Single<Boolean> {
    return Single.create {
        it.onSuccess(
            isFoodEnabled(this, uiFlowSettings) && (canDelivery(this, uiFlowSettings) || canPickup(
                this,
                uiFlowSettings
            ))
        )
    }
}

/**
 * Delivery is ruled out by the counter-pickup-only and disabled modes; otherwise the booking needs
 * at least one session, the cinema operator found by the first session's operator code must be
 * unknown or offer delivery concessions, and the booking must be deliverable. With no sessions the
 * let-chain yields null, which is not equal to true.
 */
private fun canDelivery(booking: Booking, uiFlowSettings: UiFlowSettings): Boolean =
    uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.COUNTERPICKUPONLY && uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED &&
            booking.sessions?.takeIf { it.isNotEmpty() }?.let {
                val cinemaOperator = booking.getCinema()?.getCinemaOperatorById(it[0].cinemaOperatorCode)
                cinemaOperator == null || cinemaOperator.hasDeliveryConcessions
            } == true &&
            booking.isDeliverable

/**
 * Combines a booking-level eligibility answer with the GET_HELP feature flag for the booking's
 * cinema, and both must be true. Linked bookings take their eligibility from the parent booking
 * fetched from the repository; the rest decide from their own fields.
 */
fun Booking.canGetHelp(
    bookingsRepository: BookingsRepository,
    featureManager: FeatureManager,
    loyaltyService: LoyaltyService
): Single<Boolean> {

    // Help becomes available 30 minutes (1800 seconds) before the session starts
    val canGetHelpFromBooking = if (isLinkedBooking) {
        // The loyalty member id is passed only when a member is logged in; an error from this
        // Single becomes the error of the zipped result.
        bookingsRepository.getParentBooking(vistaBookingId, if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null)
            .map {
                !it.isPast &&
                        !it.hasBeenRefunded &&
                        !it.isPickUpOnlyConcessionBooking &&
                        it.isSessionStarted(1800)
            }
    } else {
        // Only this path adds the seating rule: an unallocated-seat booking qualifies only when it
        // is a delivery-only concession booking.
        Single.just(!isPast &&
                !hasBeenRefunded &&
                !isPickUpOnlyConcessionBooking &&
                (!isUnallocatedSeatingBooking || isDeliveryOnlyConcessionBooking) &&
                isSessionStarted(1800))
    }

    // zipWith waits for both Singles and emits one value; e.g. an eligible booking with the
    // feature switched off yields false.
    return canGetHelpFromBooking.zipWith(featureManager.getFeature(FeatureManager.FeatureType.GET_HELP, cinema?.id), BiFunction { getHelpEnabledBooking, getHelpEnabledFeature ->
        getHelpEnabledBooking && getHelpEnabledFeature
    })
}

/**
 * All checks are plain reads, and through isPast the answer turns false once the booking expires
 * or is refunded.
 */
fun Booking.canInvite(uiFlowSettings: UiFlowSettings): Boolean =
        uiFlowSettings.isSocialSharingEnabled &&
                getSession(null) != null &&
                !isConcessionOnly &&
                !tags.isNullOrEmpty() &&
                !isPast &&
                uiFlowSettings.inviteUrl.isNotEmpty()

/**
 * Mirrors canDelivery for counter pickup, ruled out by the in-seat-delivery-only and disabled
 * modes and with no deliverable check; an unknown operator still allows pickup, while an empty
 * session list does not.
 */
private fun canPickup(booking: Booking, uiFlowSettings: UiFlowSettings): Boolean =
        uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.INSEATDELIVERYONLY && uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED &&
                booking.sessions?.takeIf { it.isNotEmpty() }?.let {
                    val cinemaOperator = booking.getCinema()?.getCinemaOperatorById(it[0].cinemaOperatorCode)
                    cinemaOperator == null || cinemaOperator.hasPickupConcessions
                } == true

/**
 * isPast is also true for refunded bookings, so the extra refund check narrows rating to expired,
 * non-refunded bookings that the rating service enables.
 */
fun Booking.canRateVisit(rattingSettingsService: IRatingSettingsService): Single<Boolean> {
    return Single.create { emitter ->
        emitter.onSuccess(rattingSettingsService.isExperienceRatingFeatureEnabledForBooking(this) && isPast && !hasBeenRefunded)
    }
}

fun Booking.canRefund(): Boolean {
    return isRefundable && !hasBeenRefunded
}

/**
 * Unlike canInvite, sharing ignores tags, expiry and the invite URL; among those states only
 * refunded bookings are excluded.
 */
fun Booking.canShare(uiFlowSettings: UiFlowSettings) =
        uiFlowSettings.isSocialSharingEnabled &&
                getSession(null) != null &&
                !isConcessionOnly &&
                !hasBeenRefunded

/**
 * Resolves false when the booking is refunded or any gate fails: feature enabled, not past, items
 * for pickup present, and either concession-only, forceStart, or a session starting within the
 * next hour. When the gates pass, checkCollectionStatus decides whether the collection service is
 * asked; a service failure rejects the promise.
 */
fun Booking.canStartMyOrder(
        bookingCollectionService: IBookingCollectionService,
        ticketingSettings: TicketingSettings,
        checkCollectionStatus: Boolean = true,
        forceStart: Boolean = false
): Promise<Boolean, Throwable, Void> {
    if (hasBeenRefunded) {
        return Promises.resolve<Boolean, Throwable, Void>(false)
    }

    val deferred = DeferredObject<Boolean, Throwable, Void>()
    // Orders can be started from one hour (3600 seconds) before the session
    if (ticketingSettings.isStartMyOrderEnabled && !isPast &&
            ConcessionItemDeliveryModeHelper.includeItemsForPickUp(this) &&
            (isConcessionOnly || forceStart || isSessionStartWithin(3600L))) {
        if (checkCollectionStatus) {
            bookingCollectionService
                    .getCollectionStatus(this)
                    .then(DoneCallback<BookingCollectionStatus> {
                        // The order may start only when no pickup number has been issued yet; a
                        // null status and an empty pickup number both resolve true.
                        deferred.resolve(it?.pickUpNumber.isNullOrEmpty())
                    })
                    .fail(FailCallback<Throwable> {
                        deferred.reject(it)
                    })
        } else {
            // Skipping the collection check treats the order as startable without a service call.
            deferred.resolve(true)
        }
    } else {
        deferred.resolve(false)
    }

    // The returned promise may still be pending when the collection service answers
    // asynchronously.
    return deferred.promise()
}

/**
 * Unlike getScreenName, this never falls back to deliveryInfo and returns an empty string when
 * there is no session.
 */
fun Booking.findScreenName(): String =
        sessions?.firstOrNull()?.screenName.orEmpty()

/**
 * Adds one BookingRowSpec per key of SeatUtils.prepareRowLineMap, built from the first session's
 * seats when sessions exist, otherwise from a single seat made from deliveryInfo; with neither,
 * the list is empty.
 */
fun Booking.findSeatSpecs(): List<BookingRowSpec> {
    val rowLineSeatMap = mutableListOf<BookingRowSpec>()
    if (!sessions.isNullOrEmpty()) {
        sessions[0]?.let { session ->
            val result = SeatUtils.prepareRowLineMap(session.seats)
            for (row in result.keys) {
                rowLineSeatMap.add(BookingRowSpec(row, result[row]))
            }
        }
    } else {
        deliveryInfo?.let {
            // deliveryInfo.seatNumber must be non-null here, or the !! throws.
            val seats: List<Seat> = listOf(Seat(it.seatNumber!!, it.area, it.row, it.seatNumber, true))
            val result = SeatUtils.prepareRowLineMap(seats)
            for (row in result.keys) {
                rowLineSeatMap.add(BookingRowSpec(row, result[row]))
            }
        }
    }
    return rowLineSeatMap
}

/**
 * Keeps only seats with both a row label and a seat label; no session or no seats gives an empty
 * list.
 */
fun Booking.getAllocatedSeats(): List<Seat> =
        getSession(null)?.seats?.filter { !it.rowLabel.isNullOrEmpty() && !it.seatLabel.isNullOrEmpty() }.orEmpty()

/**
 * UNKNOWN is grouped with the completed states, and the waiting set NOT_STARTED, STARTED, MADE
 * shares no value with this one.
 */
val BookingConcession.isCompletedStatus: Boolean get() = this.prepareStatus in listOf(BookingPrepareStatus.UNKNOWN, BookingPrepareStatus.COLLECTED, BookingPrepareStatus.DELIVERED)

val FILTER_CONCESSION_COMPLETED: (BookingConcession) -> Boolean = { concession: BookingConcession -> concession.isCompletedStatus }

val BookingConcession.isWaitingStatus: Boolean get() = this.prepareStatus in listOf(BookingPrepareStatus.NOT_STARTED, BookingPrepareStatus.STARTED, BookingPrepareStatus.MADE)

val FILTER_CONCESSION_WAITING: (BookingConcession) -> Boolean = { concession: BookingConcession -> concession.isWaitingStatus }

/**
 * deliveryOption 1 marks delivery and every other value counts as pickup, so these two filters
 * split any concession list with no overlap and nothing left out.
 */
val FILTER_CONCESSION_PICKUP: (BookingConcession) -> Boolean = { concession: BookingConcession -> concession.deliveryOption != 1 }

val FILTER_CONCESSION_DELIVERY: (BookingConcession) -> Boolean = { concession: BookingConcession -> concession.deliveryOption == 1 }

/**
 * Falls back to deliveryInfo.screen when there is no session, and returns empty when neither gives
 * a name.
 */
fun Booking.getScreenName(): String =
        if (!sessions.isNullOrEmpty()) {
            sessions[0]?.screenName.orEmpty()
        } else {
            deliveryInfo?.screen.orEmpty()
        }

/**
 * True when the showtime lies after now minus secondsBefore and no later than now plus
 * secondsAfter; e.g. with 0 and 3600 at 18:00, a 18:30 or 19:00 showtime qualifies but 18:00 or
 * 19:01 does not.
 */
fun Booking.isCurrentTimeWithinSessionStartRange(secondsBefore: Int, secondsAfter: Int): Boolean {
    if (sessions == null || sessions.isNullOrEmpty()) {
        return false
    }

    // getSession(null) must be non-null once sessions is non-empty, or the !! throws.
    val sessionCommencementDate = getSession(null)!!.showtime
    val now = DateTime.now()

    return now.plusSeconds(secondsAfter) >= sessionCommencementDate &&
            now.minusSeconds(secondsBefore) < sessionCommencementDate
}

/**
 * Prefers the session id from getSession(null) and falls back to deliveryInfo; null when neither
 * exists.
 */
fun Booking.getSessionId(): String? =
        if (getSession(null) != null) getSession(null).sessionId else deliveryInfo?.sessionId

/**
 * The branch depends on the argument's isConcessionOnly, not this booking's. Ticket bookings
 * compare the first session's screen, showtime and session id, and count as the same when either
 * session list is empty; concession-only ones compare deliveryInfo showtime, screen, area, row and
 * seat, and a concession-only argument without deliveryInfo counts as the same. The !! calls
 * require both session lists, or this booking's deliveryInfo, to be non-null.
 */
fun Booking.hasSameSessionCompareTo(booking: Booking): Boolean {
    return if (!booking.isConcessionOnly) {
        if (sessions!!.isNotEmpty() && booking.sessions!!.isNotEmpty()) {
            val session = sessions!![0]!!
            val bookingSession = booking.sessions!![0]!!
            session.screenName == bookingSession.screenName &&
                    session.showtime.isEqual(bookingSession.showtime) &&
                    session.sessionId == bookingSession.sessionId
        } else true
    } else if (booking.deliveryInfo != null) {
        // Both showtimes missing counts as the same showtime
        val isSameShowtime = if (deliveryInfo!!.showtime == null) {
            booking.deliveryInfo!!.showtime == null
        } else {
            booking.deliveryInfo!!.showtime != null &&
                    deliveryInfo!!.showtime!!.isEqual(booking.deliveryInfo!!.showtime!!)
        }
        isSameShowtime &&
                deliveryInfo!!.screen == booking.deliveryInfo!!.screen &&
                deliveryInfo!!.area == booking.deliveryInfo!!.area &&
                deliveryInfo!!.row == booking.deliveryInfo!!.row &&
                deliveryInfo!!.seatNumber == booking.deliveryInfo!!.seatNumber
    } else true
}

/**
 * For ticket bookings, true from timeSpan seconds before showtime until the end time is reached:
 * with 3600, showtime 20:00 and end 22:00, it holds from 19:00 until just before 22:00.
 * Concession-only bookings use deliveryInfo's showtime with no end bound and stay true until
 * isPast; without deliveryInfo they return false.
 */
fun Booking.isInUpdateTimeSpan(timeSpan: Int): Boolean {
    if (!isConcessionOnly) {
        if (sessions.isNullOrEmpty()) {
            return false
        }
        val session = getSession(null)
        val showTime = session!!.showtime
        val endTime = session.endTime

        val now = DateTime.now()
        return !(now.plusSeconds(timeSpan) < showTime || now >= endTime)
    } else {
        deliveryInfo?.let { deliveryInfo ->
            val showTime = deliveryInfo.showtime
            val now = DateTime.now()
            return !(now.plusSeconds(timeSpan) < showTime || isPast)
        }
    }
    return false
}

/**
 * Food can be added only to live, unrefunded, non concession-only bookings whose cinema reports
 * concessions, and never when the food-and-drink mode is disabled.
 */
private fun isFoodEnabled(booking: Booking, uiFlowSettings: UiFlowSettings): Boolean =
        !booking.isPast &&
                !booking.hasBeenRefunded &&
                uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.FOODANDDRINKDISABLED &&
                !booking.isConcessionOnly &&
                booking.getCinema()?.hasConcessions.orFalse()

/**
 * Refunded bookings count as past whatever their expiryDate, so every isPast check also excludes
 * refunds.
 */
val Booking.isPast: Boolean get() = expiryDate.isBeforeNow || this.hasBeenRefunded

/**
 * Compares the seat values of two lists with order ignored: sizes must match, then both sorted
 * lists are compared position by position, e.g. seats [3, 1] equal [1, 3] but not [1, 1].
 */
private fun isSeatsEqual(bookingSeats: List<Seat>, itemSeats: List<Seat>): Boolean {
    if (bookingSeats.size != itemSeats.size) {
        return false
    }
    val sortedBSeats = bookingSeats.sortedBy { it.seat }.map { it.seat }
    val sortedISeats = itemSeats.sortedBy { it.seat }.map { it.seat }
    return !sortedBSeats.withIndex().any { it.value != sortedISeats[it.index] }
}

/**
 * With 0 seconds before, only a showtime after now and within the given seconds qualifies, so a
 * session that has already started returns false.
 */
fun Booking.isSessionStartWithin(seconds: Long): Boolean {
    return isCurrentTimeWithinSessionStartRange(
            0,
            seconds.toInt()
    )
}

/**
 * True from timeSpan seconds before the showtime onward, with no upper bound: with 1800 and a
 * 20:00 showtime it holds from 19:30. Uses deliveryInfo's showtime when there are no sessions, and
 * returns false when that is missing too.
 */
fun Booking.isSessionStarted(timeSpan: Int): Boolean {
    val sessionCommencementDate = if (sessions.isNullOrEmpty()) {
        if (deliveryInfo == null || deliveryInfo!!.showtime == null) {
            return false
        }
        deliveryInfo!!.showtime!!
    } else {
        getSession(null)!!.showtime
    }

    val now = DateTime.now()
    return now >= sessionCommencementDate.minusSeconds(timeSpan)
}

// Unallocated when no seat of the session carries both a row and a seat label
val Booking.isUnallocatedSeatingBooking: Boolean
    get() {
        // Linked and delivery-only concession bookings are never unallocated; otherwise an empty
        // session list counts as unallocated, and so does a session with no seats, because all is
        // true on an empty list. sessions must be non-null or the !! throws.
        return !isLinkedBooking && !isDeliveryOnlyConcessionBooking &&
                (sessions!!.isEmpty() ||
                        (getSession(null)!!.seats.all { it.rowLabel.isNullOrEmpty() || it.seatLabel.isNullOrEmpty() }))
    }

/**
 * Asks for an invite only when inviting is possible and there are no child bookings yet, with a
 * null list treated like an empty one.
 */
fun Booking.shouldAskForInvite(uiFlowSettings: UiFlowSettings): Boolean =
        canInvite(uiFlowSettings) && (childBookingIds == null || childBookingIds!!.isEmpty())
