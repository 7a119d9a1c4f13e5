/*
 * A home page status that carries an error message to show.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

data class StateError(val message: String) : HomePageStatus()
