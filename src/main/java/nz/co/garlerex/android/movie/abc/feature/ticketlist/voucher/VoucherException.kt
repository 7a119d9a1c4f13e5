package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

/**
 * Sealed, so every voucher failure is one of the subclasses declared in this file.
 */
sealed class VoucherException : Exception()
