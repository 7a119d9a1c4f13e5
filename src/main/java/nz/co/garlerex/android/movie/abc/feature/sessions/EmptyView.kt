package nz.co.garlerex.android.movie.abc.feature.sessions

/**
 * A session list row that shows nothing.
 */
object EmptyView
