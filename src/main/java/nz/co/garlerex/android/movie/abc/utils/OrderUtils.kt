package nz.co.garlerex.android.movie.abc.utils

/**
 * Indexing id uses for building sequence of sessionId
 */

fun buildIndexingSessionId(sessionId: String, cinemaId: String) = "$sessionId-$cinemaId"
