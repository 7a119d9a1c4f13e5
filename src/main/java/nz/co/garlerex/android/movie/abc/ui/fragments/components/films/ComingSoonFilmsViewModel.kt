package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

/**
 * The films not yet showing, soonest first.
 */
interface ComingSoonFilmsViewModel : FilmListViewModel
