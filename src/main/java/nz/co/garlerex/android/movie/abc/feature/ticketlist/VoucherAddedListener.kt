/*
 * Single callback, raised after a voucher row joins the ticket list.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Told when a voucher row was added to the list, so the list can scroll to it.
 */
interface VoucherAddedListener {
    fun onVoucherAdded()
}
