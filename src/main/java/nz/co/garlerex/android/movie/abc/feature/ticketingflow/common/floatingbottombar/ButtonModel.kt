/*
 * Describes one button of the floating bottom bar: its view id, label, optional icon, a bindable
 * in-progress flag and a stream of taps. action pushes the model itself into tappedEvent, so a
 * subscriber can tell which button was tapped. Factory builds preset buttons for a given view id.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar

import androidx.annotation.IdRes
import androidx.databinding.ObservableBoolean
import io.reactivex.ObservableSource
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import nz.co.garlerex.android.movie.abc.R

/**
 * Each default flag and subject is a new object, so two models with the same id and label are not
 * equal, and list removal matches only the exact instance.
 */
data class ButtonModel(
        val buttonId: Int,
        val buttonLabel: String,
        val buttonIconResId: Int?,
        val activityInProgress: ObservableBoolean = ObservableBoolean(false),
        val tappedEvent: ObservableSource<ButtonModel> = PublishSubject.create()
) {
    /**
     * Requires tappedEvent to be a Subject, as the default PublishSubject is.
     */
    fun action() = (tappedEvent as Subject<ButtonModel>).onNext(this)

    companion object Factory {
        fun startMyOrder(@IdRes id: Int): ButtonModel {
            return ButtonModel(id, "Start my order", R.drawable.ic_bottom_start_order)
        }

        fun addFood(@IdRes id: Int): ButtonModel {
            return ButtonModel(id, "AddFood", R.drawable.ic_bottom_add_food)
        }

        fun refund(@IdRes id: Int): ButtonModel {
            return ButtonModel(id, "Rate visit", R.drawable.ic_bottom_refund)
        }

        fun rateVisit(@IdRes id: Int): ButtonModel {
            return ButtonModel(id, "Rate visit", R.drawable.ic_bottom_refund)
        }

        fun getHelp(@IdRes id: Int): ButtonModel {
            return ButtonModel(id, "AddFood", R.drawable.ic_bottom_add_food)
        }
    }
}
