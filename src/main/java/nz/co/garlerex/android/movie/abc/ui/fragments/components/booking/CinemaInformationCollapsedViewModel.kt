/*
 * Holds the folded cinema row's bound name and turns a tap into an expandEvent emission, which
 * reaches only observers subscribed at that moment.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import com.google.inject.Inject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * The cinema row folded to its name while the food order is tracked; expanding shows all rows.
 */
class CinemaInformationCollapsedViewModel @Inject constructor() {
    val cinemaName = ObservableField<String>()

    val expandEvent: PublishSubject<Unit> = PublishSubject.create()

    fun setup(booking: Booking) {
        // A booking with no cinema, or a cinema with no name, shows an empty string instead of
        // null.
        cinemaName.set(booking.cinema?.name.orEmpty())
    }

    fun expand() = expandEvent.onNext(Unit)
}
