package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

import unnamed.if2
import unnamed.j
import unnamed.on2
import unnamed.se2
import unnamed.sn2

/**
 * Publishes booking loads as ResultData, keeping the last good list across errors.
 */
class BookingListViewModelImpl @Inject constructor(
        val bookingsRepository: BookingsRepository,
        val loyaltyService: LoyaltyService
) : ViewModel(), BookingListViewModel {

    val disposables = if2()

    /**
     * Starts idle with an empty list so subscribers get a value before the first load.
     */
    private val bookingsBS = sn2.R(
            ResultData(resultState = ResultStateIdle, data = listOf()))

    private val bookings = bookingsBS

    override fun init() {
        // The first load may use the cache; refresh always asks again.
        load(true)
    }

    override fun refresh() {
        load(false)
    }

    override fun getBookings(): se2<ResultData<List<Booking>>> {
        return bookings;
    }

    private fun load(useCache: Boolean) {
        // Historic bookings are requested only for a logged-in loyalty member; otherwise null is
        // passed.
        val loyaltyIdForHistoricBookings = if (loyaltyService.isMemberLoggedIn) loyaltyService.loyaltyMemberId else null
        // On error the previous data is kept, or an empty list if none, so a failed refresh does
        // not clear the screen.
        on2.d(
                bookingsRepository.getBookings(useCache, loyaltyIdForHistoricBookings), { error ->
            // Error
            bookingsBS.onNext(
                    ResultData(
                            resultState = ResultStateError(error),
                            data = bookingsBS.S()?.data ?: listOf()))

        }, { bookings ->
            // Success
            bookingsBS.onNext(
                    ResultData(
                            resultState = ResultStateSuccess,
                            data = bookings))
        }).also { j.M(it, "\$receiver", disposables, "compositeDisposable", it) }
    }

    /**
     * Disposes pending loads so no results arrive after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.d()
    }
}
