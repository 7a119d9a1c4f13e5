/*
 * Immutable value holder of three required ids and an optional userSessionId.
 */
package nz.co.garlerex.android.movie.abc.service.restdata.params

data class GetTicketsForBarcodeParams(val cinemaId: String, val sessionId: String, val voucherBarcode: String, val userSessionId: String?)
