package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session

/** The films and the sessions of the chosen day, as last loaded. */
data class NowShowingFilmData(val films: List<Film>, val sessions: List<Session>)
