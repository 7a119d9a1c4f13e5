package nz.co.garlerex.android.movie.abc.purchaseflow

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService

/**
 * The purchase flow screen's state that outlives a configuration change.
 */
class PurchaseFlowViewModel @Inject constructor(val analyticsService: IAnalyticsService) : ViewModel() {

    /** Whether the seats picked on the seat map differ from those already held for the order. */
    var haveSeatsChanged = false
}
