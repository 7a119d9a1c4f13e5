/*
 * Models the voucher entry form row: the chosen vouchers, barcode and optional PIN with their
 * length limits, the form state and a pending focus request.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketListItemVoucherEntryForm(
    val selectedVouchers: List<TicketListVoucherItem>,
    val maximumBarcodeLength: Int,
    val pinRequired: Boolean,
    val maximumPinLength: Int,
    val barcode: String,
    val pin: String?,
    val formState: VoucherFormState,
    val focusRequest: VoucherFocusRequest?
) : TicketListItem(TicketListItemType.VIEW_TYPE_VOUCHER_ENTRY_ITEM) {
    override fun isItemTheSame(other: TicketListItem): Boolean {
        // Only selectedVouchers decides identity, so edits to the barcode or PIN keep the same
        // item.
        return when (other) {
            is TicketListItemVoucherEntryForm -> selectedVouchers == other.selectedVouchers
            else -> false
        }
    }
}
