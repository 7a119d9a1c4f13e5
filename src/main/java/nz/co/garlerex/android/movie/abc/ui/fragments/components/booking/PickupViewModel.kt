/*
 * Declares a view model that takes a booking in setup, exposes its pickup number and emits
 * visibility changes.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.models.Booking

interface PickupViewModel {
    var pickUpNumber: String
    val visibilityChangedEvent: Observable<Boolean>
    fun setup(booking: Booking)
}
