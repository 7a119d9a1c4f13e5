/*
 * Signals that applying ticket discounts failed, carrying the server's optional extended result
 * code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow

import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode

data class CannotOrderDiscountException(val extendedResultCode: ExtendedResultCode?) : RuntimeException()
