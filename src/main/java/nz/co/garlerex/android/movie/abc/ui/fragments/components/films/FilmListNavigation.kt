package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.models.Film

/**
 * Where a film list sends the user.
 */
sealed class FilmListNavigation

/** The sessions of the chosen film. */
class FilmListMovieSessionDestination(val film: Film) : FilmListNavigation()

/** Opens the calendar of the now showing list. */
class FilmListCalendarDestination : FilmListNavigation()

/** The filter page. */
class FilmListFilterDestination : FilmListNavigation()

/** The cinema picker. */
class FilmListCinemaFilterDestination : FilmListNavigation()
