/*
 * Contract for a booking list screen: init and refresh start loads, and getBookings streams each
 * result state with its data.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.utils.ResultData

import io.reactivex.Observable

interface BookingListViewModel {
    fun init()
    fun refresh()
    fun getBookings(): Observable<ResultData<List<Booking>>>
}
