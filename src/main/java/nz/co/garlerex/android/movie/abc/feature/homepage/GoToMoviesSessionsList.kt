/*
 * Home page navigation event carrying the film id for the sessions list.
 */
package nz.co.garlerex.android.movie.abc.feature.homepage

class GoToMoviesSessionsList(val filmId: String) : HomePageNavigation()
