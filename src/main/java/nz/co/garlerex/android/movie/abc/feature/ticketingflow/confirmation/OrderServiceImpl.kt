package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.text.TextUtils
import com.google.inject.Inject
import java.util.Collections
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.comparators.SeatComparator
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.OrderService
import nz.co.garlerex.android.movie.abc.feature.ticketlist.Ticket
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Consumer

import io.reactivex.subjects.PublishSubject
import unnamed.SelectedSeat

class OrderServiceImpl @Inject constructor(
        val orderState: OrderState,
        val cinemaService: CinemaService,
        val filmRepository: FilmRepository,
        val sessionData: SessionData,
        val bookingsRepository: BookingsRepository,
        val loyaltyService: LoyaltyService
) : OrderService {

    private val currentDeliveryDefault = PublishSubject.create<DeliveryOption>()
    private var currentSavedDeliveryOption = DeliveryOption.UNKNOWN

    private var savedOrderComment = ""

    init {
        // Seeds the subject with UNKNOWN before any updateDeliveryOption call publishes a real
        // option.
        currentDeliveryDefault.onNext(DeliveryOption.UNKNOWN)

        // The reset callback clears only the locally saved delivery option and comment.
        // currentDeliveryDefault keeps its last published value.
        orderState.orderStateReset.subscribe(Consumer<Unit> {
            reset()
        })
    }

    override fun getAllConcessions(): Single<List<Selection>> {
        return Single.just(orderState.selectedConcessions.selections)
    }

    override fun hasBookings(): Boolean {
        // Either a booking id or at least one confirmed seat counts as having bookings.
        return !TextUtils.isEmpty(orderState.bookingId) || !orderState.confirmedSeatsInOrder.isEmpty()
    }

    override fun getBookingFee(): Single<Long> {
        return Single.just(orderState.bookingFeeOrOverrideInCents)
    }

    override fun getCinema(): Single<Cinema> {
        val cinema = cinemaService.getCinemaForIdSync(orderState.cinemaId)
        return if (cinema != null) {
            Single.just(cinema)
        } else {
            // A missing cinema is reported through the returned stream as an error rather than
            // thrown.
            Single.error(Throwable("Cinema not found"))
        }
    }

    override fun getCurrentDeliveryDefault(): PublishSubject<DeliveryOption> {
        return currentDeliveryDefault
    }

    override fun getCurrentOrderComment(): Single<String> {
        // A locally saved non-empty comment takes precedence over orderState.orderComment. reset()
        // empties it, so after a reset the value is read from orderState again.
        return if (savedOrderComment.length > 0) {
            Single.just(savedOrderComment)
        } else {
            Single.just(orderState.orderComment)
        }
    }

    override fun getFilm(): Maybe<Film> {
        val result = filmRepository.getFilmForId(orderState.filmId)
        return if (result != null) {
            Maybe.just(result)
        } else {
            // A missing film yields Maybe.empty() instead of an error, unlike getCinema.
            Maybe.empty<Film>()
        }
    }

    override fun getFlowType(): StateMachineFlowType {
        return orderState.currentFlowType
    }

    override fun getSeats(): Maybe<List<Seat>> {
        val result = seatsFromOrderState
        return if (result != null) {
            Maybe.just(result)
        } else {
            Maybe.empty<List<Seat>>()
        }
    }

    private val seatsFromOrderState: List<Seat>?
        get() {
            // If there are no confirmed seats, fall back to the seat selections held in state
            val seats = ArrayList<Seat>()

            seats.addAll(orderState.confirmedSeatsInOrder)

            // Confirmed seats win. Selected seats are used only when none are confirmed, and they
            // are sorted with SeatComparator because they are built here rather than taken in
            // confirmed order.
            if (seats.isEmpty()) {
                val selectedSeats = orderState.selectedSeats.selectedSeats
                if (selectedSeats != null && !selectedSeats.isEmpty()) {
                    for (xx in selectedSeats) {
                        seats.add(Seat(xx.SeatLabel, xx.AreaLabel, xx.RowLabel, xx.SeatLabelExcludingRow, xx.IsDeliverable))
                    }

                    Collections.sort(seats, SeatComparator())
                }
            }

            // An empty list becomes null, so getSeats emits Maybe.empty() instead of an empty list.
            return if (seats.isEmpty()) {
                null
            } else seats
        }

    override fun getSession(): Maybe<Session> {
        val result = sessionData.getSessionForId(orderState.indexingSessionId)
        return if (result != null) {
            Maybe.just(result)
        } else {
            Maybe.empty<Session>()
        }
    }

    private val ticketsFromOrderState: List<Ticket>?
        get() {
            return orderState.selectedTickets
        }

    override fun getTickets(): Maybe<List<Ticket>> {
        val tickets = ticketsFromOrderState
        return if (tickets != null) Maybe.just(tickets) else Maybe.empty<List<Ticket>>()
    }

    override fun getTotalCents(): Single<Long> {
        // The total is recalculated first so the value read reflects the current selections.
        orderState.calculateOrderTotal()

        return Single.just(orderState.orderTotalInCentsIncludingFee)
    }

    override fun getTotalPoints(): Single<Double> {
        // The total is recalculated before reading points, for the same reason as getTotalCents.
        orderState.calculateOrderTotal()

        return Single.just(orderState.orderTotalPoints)
    }

    override fun getTotalSavings(): Single<Long> {
        return Single.just(orderState.orderSavingInCents.toLong())
    }

    override fun reset() {
        currentSavedDeliveryOption = DeliveryOption.UNKNOWN
        savedOrderComment = ""
    }

    override fun setOrderComment(comment: String) {
        savedOrderComment = comment
        orderState.orderComment = comment
    }

    override fun setOrderDeliveryOption(option: DeliveryOption, defaultOnly: Boolean, isUserSelection: Boolean) {
        // The same precedence applies here: UNKNOWN always returns early, and a default-only call
        // is ignored when mode 2 is already set or this is a food-and-drink flow, so a default
        // never overwrites a pickup.
        if (option == DeliveryOption.UNKNOWN
                || defaultOnly
                && (orderState.concessionDeliveryMode == 2 || orderState.isFoodAndDrinkFlow)) {
            return
        }

        when (option) {
            // The modes map as 1 for delivery, 2 for pickup or forced, and 0 otherwise. These are
            // the same values updateDeliveryOption reads back.
            DeliveryOption.DELIVERY -> orderState.concessionDeliveryMode = 1
            DeliveryOption.PICKUP, DeliveryOption.FORCED -> orderState.concessionDeliveryMode = 2
            DeliveryOption.NOT_APPLICABLE, DeliveryOption.UNKNOWN -> orderState.concessionDeliveryMode = 0
        }

        // Because && binds tighter than ||, this reads as (isUserSelection && DELIVERY) || PICKUP,
        // so a pickup is saved as the remembered choice even when it is not a user selection.
        if (isUserSelection && option == DeliveryOption.DELIVERY || option == DeliveryOption.PICKUP) {
            currentSavedDeliveryOption = option
        }
    }

    override fun updateDeliveryOption() {
        val newDeliveryOption: DeliveryOption

        if (orderState.isFoodAndDrinkFlow) {
            // In the food-and-drink flow, the option is read straight back from the stored mode. A
            // mode of 0 or any unknown value becomes UNKNOWN.
            newDeliveryOption = when (orderState.concessionDeliveryMode) {
                2 -> DeliveryOption.PICKUP
                1 -> DeliveryOption.DELIVERY
                else -> DeliveryOption.UNKNOWN
            }
        } else {
            val nonElectronicSelections = ArrayList<Selection>()
            for (selection in orderState.selectedConcessions.selections) {
                if (selection.concession.availableDeliveryMode == 3) {
                    nonElectronicSelections.add(selection)
                }
            }
            if (!nonElectronicSelections.isEmpty()) {
                // When the order cannot be delivered, FORCED wins over any remembered choice.
                // Otherwise a remembered PICKUP or DELIVERY wins over the preference worked out
                // from past bookings.
                newDeliveryOption = if (!orderState.isOrderDeliverable) {
                    DeliveryOption.FORCED
                } else if (currentSavedDeliveryOption == DeliveryOption.PICKUP || currentSavedDeliveryOption == DeliveryOption.DELIVERY) {
                    currentSavedDeliveryOption
                } else {
                    calculatePreferredDeliveryOption(nonElectronicSelections)
                }
            } else {
                // With no selection in availableDeliveryMode 3 there is nothing to choose, so
                // FORCED is published.
                newDeliveryOption = DeliveryOption.FORCED
            }
        }

        this.currentDeliveryDefault.onNext(newDeliveryOption)
    }

    /**
     * Determines the deliveryOption of a booking containing concession items that share common deliveryOptions.
     *
     * Takes the latest of the loyalty member's bookings for the current cinema that contains concession items
     * from the given selections and checks whether those booking concessions all share one delivery option.
     *
     * @param nonElectronicSelections list of non electronic selections
     * @return the concession delivery preference
     */
    private fun calculatePreferredDeliveryOption(nonElectronicSelections: List<Selection>): DeliveryOption {
        // Return all of the member's bookings at this cinema
        val allBookings = bookingsRepository.getBookingsFromStorage(loyaltyService.loyaltyMemberId)
        val bookingsWithCinema = ArrayList<Booking>()
        for (booking in allBookings) {
            // Uses equals rather than ==, so a booking whose cinema id equals the current one is
            // kept.
            if (booking.cinema.id.equals(orderState.cinemaId)) {
                bookingsWithCinema.add(booking)
            }
        }

        // Sort by creation date descending
        val bookingsSortedByDateDescending = bookingsWithCinema.sortedWith(Comparator { lhs, rhs -> rhs.creationTime.millis.compareTo(lhs.creationTime.millis) })

        // Get the booking concessions of the latest booking,
        // with concession item id's matching one of the selection concession item id's
        val bookingMatchingCinemaAndConcession = firstMatchingConcessionInBookings(bookingsSortedByDateDescending, nonElectronicSelections)

        if (!bookingMatchingCinemaAndConcession.isEmpty()) {
            // The set records each deliveryOption once, so the list size is the count of distinct
            // options.
            val uniqueDeliveryOptions = HashSet<Any?>()
            val bookingsWithUniqueDeliveryOptions = ArrayList<BookingConcession>()

            for (c in bookingMatchingCinemaAndConcession) {
                if (uniqueDeliveryOptions.add(c.deliveryOption)) {
                    bookingsWithUniqueDeliveryOptions.add(c)
                }
            }

            // A preference is returned only when every matching concession shares one delivery
            // option. For example, options {A, A} give A, while {A, B} gives UNKNOWN.
            if (bookingsWithUniqueDeliveryOptions.size == 1) {
                return DeliveryOption.getMappedDeliveryOption(bookingMatchingCinemaAndConcession[0].deliveryOption)
            }
        }

        return DeliveryOption.UNKNOWN
    }


    /**
     * Finds the booking concessions of the first booking which match the non-electronic concession keys given.
     * Goes through the bookings in the given order in an attempt to find a match
     *
     * @param sortedBookings sorted list of Bookings
     * @param nonElectronicSelections list of selections which the bookingConession should match in id
     * @return the booking concessions (in the order of the bookings concession list) that match the concession ids
     */
    private fun firstMatchingConcessionInBookings(sortedBookings: List<Booking>, nonElectronicSelections: List<Selection>): List<BookingConcession> {
        for (b in sortedBookings) {
            val matchingSelectionConcessions = ArrayList<BookingConcession>()
            for (bc in b.concessions) {
                for (s in nonElectronicSelections) {
                    if (bc.itemId == s.concession.id) {
                        matchingSelectionConcessions.add(bc)
                    }
                }
            }
            // Only the first booking, in the given order, that has at least one matching
            // concession is used; older bookings are never merged in. A concession that matches
            // two selections with the same id is added twice.
            if (matchingSelectionConcessions.size > 0) {
                return matchingSelectionConcessions
            }
        }

        // An empty list is returned when no booking contains any matching concession, and the
        // caller then falls through to UNKNOWN.
        return emptyList()
    }
}
