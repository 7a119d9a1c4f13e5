/*
 * A thin wrapper over LayoutBadgeBinding. Callers must call refreshState whenever the timer starts
 * or stops, since nothing here watches the timer.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

import android.view.View
import android.widget.TextView
import nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout

/**
 * The order timer badge of a wizard page: the timer writes the time left into its text view, and
 * the badge shows only while a timer runs.
 */
class OrderTimerViewHelper(private val binding: LayoutBadgeBinding) {

    val timerTextView: TextView
        get() = binding.timerTextView

    fun refreshState(orderTimeout: OrderTimeout?) {
        // A null timeout hides the badge too, and GONE frees the badge's space.
        binding.badgeContainer.visibility = if (orderTimeout?.isRunning == true) View.VISIBLE else View.GONE
    }
}
