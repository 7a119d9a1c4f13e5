/*
 * Holds an empty-sessions message and whether a spinner shows.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions

data class SessionsEmptyContainerModel(val message: String, val showSpinner: Boolean)
