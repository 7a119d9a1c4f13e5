/*
 * Keeps the booking list as a ResultData stream in a BehaviorSubject that starts Idle with an
 * empty list. Each repository load pushes either Success with the new list or Error with the
 * previous list. init loads with the cache allowed and refresh with it disallowed, and the
 * subscriptions are held until onCleared.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class BookingListViewModelImpl @Inject constructor(
        val bookingsRepository: BookingsRepository,
        val loyaltyService: LoyaltyService
) : ViewModel(), BookingListViewModel {

    val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays its latest value, so a new subscriber gets the current state at
     * once.
     */
    private val bookingsBS = BehaviorSubject.createDefault(
            ResultData<List<Booking>>(state = ResultStateIdle, data = listOf()))

    private val bookings = bookingsBS

    override fun init() {
        load(true)
    }

    override fun refresh() {
        load(false)
    }

    override fun getBookings(): Observable<ResultData<List<Booking>>> {
        return bookings;
    }

    private fun load(useCache: Boolean) {
        // Historic bookings are requested with the loyalty member id only while a member is logged
        // in; otherwise null is passed.
        val loyaltyIdForHistoricBookings = if (loyaltyService.isMemberLoggedIn()) loyaltyService.loyaltyMemberId else null
        bookingsRepository.getBookings(useCache, loyaltyIdForHistoricBookings).subscribeBy(onError = { error ->
            // Error
            bookingsBS.onNext(
                    ResultData<List<Booking>>(
                            state = ResultStateError(error),
                            data = bookingsBS.value?.data ?: listOf()))

        }, onSuccess = { bookings ->
            // Success
            bookingsBS.onNext(
                    ResultData<List<Booking>>(
                            state = ResultStateSuccess,
                            data = bookings))
        }).also { disposables.add(it) }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
