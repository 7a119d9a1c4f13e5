/*
 * Builds the query text for fetching one booking by user session and cinema, always asking for
 * merged children.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class GetSingleBookingRequest(
    val userSessionId: String?,
    val cinemaId: String?
) {
    fun toUrlQueryString(): String {
        val query = StringBuilder()
        // The leading question mark is added only when both ids are non-empty; for example, "abc"
        // and "7" give ?userSessionId=abc&CinemaId=7&mergeChildren=true.
        if (!userSessionId.isNullOrEmpty()) {
            if (!cinemaId.isNullOrEmpty()) {
                query.append("?")
            }
        }

        query.append("userSessionId=$userSessionId")
        if (!userSessionId.isNullOrEmpty()) query.append("&")
        query.append("CinemaId=$cinemaId")

        query.append("&mergeChildren=true")

        return query.toString()
    }
}
