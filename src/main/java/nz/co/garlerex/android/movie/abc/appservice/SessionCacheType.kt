/*
 * Each constant carries a fixed tag, and two kinds sharing one tag could not be told apart by it.
 */
package nz.co.garlerex.android.movie.abc.appservice

/**
 * The kinds of session query SessionServiceImpl caches; the tag names the query in its network
 * task notifications and shared promises.
 */
internal enum class SessionCacheType(val tag: String) {
    SESSION_CACHE_FILM("sessions_film"),
    SESSION_CACHE_CINEMA("sessions_cinema"),
    SESSION_CACHE_FILM_AT_CINEMA("sessions_film_at_cinema"),
    SESSION_CACHE_DATE("sessions_date")
}
