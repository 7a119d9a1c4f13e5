/*
 * Holds the coming soon films as loaded; the list may be null.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.models.Film

data class ComingSoonFilmData(val films: List<Film>?)
