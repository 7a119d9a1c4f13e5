/*
 * Holds the data-binding flags for a film list and forwards refresh to the wrapped
 * FilmListViewModel. The loading view starts visible, the other flags start false, and this class
 * never changes them.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films

import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean

open class FilmListDataBindingViewModelImpl(private val filmListViewModel: FilmListViewModel) : FilmListDataBindingViewModel {

    override val loadingViewVisible: ObservableBoolean = ObservableBoolean(true)

    override val swipeLayoutRefreshing: ObservableBoolean = ObservableBoolean(false)

    override val listIsVisible: ObservableBoolean = ObservableBoolean(false)

    override val emptyViewVisible: ObservableBoolean = ObservableBoolean(false)


    override fun refresh() {
        filmListViewModel.refresh()
    }

}
