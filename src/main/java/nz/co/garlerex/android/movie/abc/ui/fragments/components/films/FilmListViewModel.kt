/*
 * Contract for a film list's logic as Rx observables the screen subscribes to. Initialize,
 * refresh, film taps and search text are its inputs.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import io.reactivex.Observable

/**
 * A list of films: the rows, loading and refresh state, errors to show, and where a tap leads.
 */
interface FilmListViewModel {
    val films: Observable<List<FilmListDataModel>>
    val error: Observable<String>
    val isLoading: Observable<Boolean>
    val isEmpty: Observable<Boolean>
    val refreshing: Observable<Boolean>
    val navigation: Observable<FilmListNavigation>

    fun initialize()
    fun refresh()
    fun filmSelected(film: FilmListDataModel)
    fun searchTextEntered(searchText: String)
}
