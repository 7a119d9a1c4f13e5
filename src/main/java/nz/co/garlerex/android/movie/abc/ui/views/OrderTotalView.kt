/*
 * Inflates the order total layout into this frame and binds it to a view model taken from the
 * injector; update passes its flags to that model.
 */
package nz.co.garlerex.android.movie.abc.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import nz.co.garlerex.android.movie.abc.databinding.LayoutOrderTotalBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel

/**
 * The order total, booking fee, points and savings lines of a wizard footer.
 */
class OrderTotalView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Declared before init, so it exists when the binding in init is given it.
     */
    private val viewModel: OrderTotalViewModel =
            Injection.getInjector().getInstance(OrderTotalViewModel::class.java)

    init {
        LayoutOrderTotalBinding.inflate(LayoutInflater.from(context), this, true).viewModel = viewModel
    }

    /** Reads the order state again; the totals show only with showTotals. */
    fun update(showTotals: Boolean, showBookingFee: Boolean) {
        viewModel.update(showTotals, showBookingFee)
    }
}
