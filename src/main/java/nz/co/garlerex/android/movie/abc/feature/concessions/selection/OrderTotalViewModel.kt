/*
 * Gives the order-total strip as observable text fields for a view to bind to. update refreshes
 * them, and its flags choose which fields are rewritten.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import nz.co.garlerex.android.movie.abc.observables.ObservableField

/**
 * The order total shown under the wizard pages: total, booking fee, points, savings.
 */
interface OrderTotalViewModel {
    /**
     * These two are var, so the holder itself can be replaced.
     */
    var totalPrice: ObservableField<CharSequence>
    var bookingFee: ObservableField<CharSequence>
    val totalPoints: ObservableField<CharSequence>
    val savings: ObservableField<CharSequence>
    val description: ObservableField<CharSequence>
    val label: ObservableField<CharSequence>

    /** Rereads the order; without showTotals the total, points and savings stay as they were. */
    fun update(showTotals: Boolean, showBookingFee: Boolean)
}
