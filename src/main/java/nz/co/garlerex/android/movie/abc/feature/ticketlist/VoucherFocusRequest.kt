package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * The voucher form field that should take the focus after a voucher request.
 */
enum class VoucherFocusRequest { VOUCHER, BARCODE, PIN }
