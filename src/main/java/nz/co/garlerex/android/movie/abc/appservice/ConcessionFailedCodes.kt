/*
 * Names the integer error codes the server returns; rawValue is the number as sent.
 */
package nz.co.garlerex.android.movie.abc.appservice

/**
 * Why the ticketing server refused a concession of an order (AddConcessionsResponse
 * failedConcessions[].errorCode).
 */
enum class ConcessionFailedCodes(val rawValue: Int) {
    CONCESSION_SOLD_OUT(1),
    CONCESSION_TIME_RESTRICTED(2)
}
