/*
 * Receives a tapped film row's data; each row's view model holds one of these.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataModel

interface OnFilmItemClickedListener {
    fun onItemClicked(filmListItem: FilmListDataModel)
}
