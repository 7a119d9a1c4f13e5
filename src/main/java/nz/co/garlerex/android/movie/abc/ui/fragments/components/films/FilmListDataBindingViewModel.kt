/*
 * Contract bound by film list layouts. Its flags use the app's own observables package rather than
 * the androidx data binding types.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean

/**
 * What a film list layout binds: which of the list, the empty view and the loading view shows,
 * and the pull-to-refresh state.
 */
interface FilmListDataBindingViewModel {
    val loadingViewVisible: ObservableBoolean
    val swipeLayoutRefreshing: ObservableBoolean
    val listIsVisible: ObservableBoolean
    val emptyViewVisible: ObservableBoolean

    fun refresh()
}
