package nz.co.garlerex.android.movie.mobileApi.models

import org.joda.time.DateTime

/**
 * A session as the mobile API sends it; id is unique across cinemas, sessionId is the cinema's own
 * number for it.
 */
data class SessionEntity(
    val id: String?,
    val sessionId: String?,
    val cinemaId: String?,
    val filmId: String?,
    val showtime: DateTime?,
    val endTime: DateTime?,
    val screenName: String?,
    val cinemaOperatorCode: String?,
    val attributeShortNames: List<String>?,
    val isSoldOut: Boolean = false,
    val isAlmostSoldOut: Boolean = false,
    val isDeliverable: Boolean = false,
    val isAllocatedSeating: Boolean = false
)
