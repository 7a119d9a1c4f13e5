/*
 * Maps backend integer codes for a booking's preparation status onto enum constants.
 */
package nz.co.garlerex.android.movie.abc.models

enum class BookingPrepareStatus(
        private val backendValue: Int
) {
    UNKNOWN(0),
    NOT_STARTED(1),
    STARTED(2),
    MADE(3),
    COLLECTED(4),
    CANCELLED(5),
    DELIVERED(6);

    companion object {
        /**
         * Returns null for null input and for any code without a matching constant.
         */
        fun mapFromBackend(integer: Int?): BookingPrepareStatus? {
            integer ?: return null
            // Scans the constants linearly and returns the first match.
            values().forEach { if (it.backendValue == integer) return it }
            return null
        }
    }
}
