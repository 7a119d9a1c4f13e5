package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

/**
 * Sealed, so every voucher failure is one of the subclasses declared in this file.
 */
sealed class VoucherException : Exception()

/** The barcode is no voucher the cinema knows. */
class VoucherNotValidException : VoucherException()

/** The voucher needs its pin. */
class VoucherPinRequiredException : VoucherException()

/** The pin does not belong to the voucher. */
class VoucherPinIncorrectException : VoucherException()

/** The session takes no vouchers. */
class VouchersDisallowedException : VoucherException()

/** The voucher is already in the order. */
class VoucherDuplicateException : VoucherException()

/** The voucher has no redemptions left. */
class VoucherMaxRedemptionsExceededException : VoucherException()

/** Any other failure of the voucher check. */
class VoucherGeneralException : VoucherException()
