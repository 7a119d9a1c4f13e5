package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * @param barcode Number for the voucher barcode
 * @param pin Personal Identification Number for the voucher barcode
 * @param isLoading Whether loading is in progress
 * @param focusRequest Field to focus, if any
 */
data class VoucherFormData(
    val barcode: String,
    val pin: String?,
    val isLoading: Boolean,
    val focusRequest: VoucherFocusRequest?
)
