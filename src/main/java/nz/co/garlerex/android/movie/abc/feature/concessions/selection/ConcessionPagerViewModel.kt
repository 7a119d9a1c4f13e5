/*
 * Defines what the concession pager view model must provide. Load calls start work whose results
 * arrive as streams of tab item lists, a loading flag and error events, and
 * revertToPreviousSelections restores an earlier SelectedConcessions.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItemBase

import io.reactivex.Observable

interface ConcessionPagerViewModel {

    fun revertToPreviousSelections(previous: SelectedConcessions)

    fun loadDeals()

    fun loadDealsAndConcessions()

    val tabItems: Observable<ArrayList<TabItemBase<*>>>

    val loading: Observable<Boolean>

    val errorEvent: Observable<Throwable>

}
