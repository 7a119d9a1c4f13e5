package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItemBase

import unnamed.se2

/**
 * Exposes tab, loading and error streams for the concession pager and actions to load or revert
 * selections.
 */
interface ConcessionPagerViewModel {

    /**
     * Restores selections from the given state, discarding current changes.
     */
    fun revertToPreviousSelections(viewState: SelectedConcessions)

    fun loadDeals()

    fun loadDealsAndConcessions()

    fun getTabItems(): se2<ArrayList<TabItemBase<*>>>

    fun getLoading(): se2<Boolean>

    fun getErrorEvent(): se2<Throwable>

}
