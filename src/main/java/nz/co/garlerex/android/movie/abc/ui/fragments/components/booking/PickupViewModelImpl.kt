/*
 * Asks the collection service for a booking's collection status and, once that promise resolves,
 * either stores the pickup number or sets a placeholder and emits false to hide the view. Nothing
 * here emits true, and pickUpNumber stays unset, so reading it throws, until the callback has run.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import com.google.inject.Inject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.utils.isPast
import org.jdeferred.DoneCallback

class PickupViewModelImpl @Inject
constructor(private val bookingCollectionService: IBookingCollectionService) : PickupViewModel {
    override lateinit var pickUpNumber: String
    override val visibilityChangedEvent: PublishSubject<Boolean> = PublishSubject.create()

    override fun setup(booking: Booking) {
        bookingCollectionService.getCollectionStatus(booking).done(object : DoneCallback<BookingCollectionStatus> {
            override fun onDone(result: BookingCollectionStatus?) {
                // Any one of these hides the view: a past booking, no status, a blank pickup
                // number, or a status not marked dismissed.
                if (booking.isPast || result == null || result.pickUpNumber.isNullOrBlank() || !result.dismissed) {
                    pickUpNumber = "00"
                    visibilityChangedEvent.onNext(false)
                } else {
                    // The condition above already rules out null, so the fallback only satisfies
                    // the nullable type.
                    pickUpNumber = result.pickUpNumber ?: ""
                }
            }
        })
    }
}
