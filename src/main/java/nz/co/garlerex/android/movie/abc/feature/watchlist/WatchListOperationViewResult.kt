/*
 * Names the success and failure outcomes of adding a film to the watchlist or removing it, as four
 * singleton objects.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.utils.exhaustive

sealed class WatchListOperationViewResult {
    /**
     * Picks the string resource for this outcome; the when lists every subclass, so a new outcome
     * needs its own branch here.
     */
    val resId: Int
        get() = when (this) {
            WatchListAddSuccess -> R.string.watchlist_add_success_text
            WatchListRemoveSuccess -> R.string.watchlist_remove_success_text
            WatchListAddFail -> R.string.watchlist_add_failed_text
            WatchListRemoveFail -> R.string.watchlist_remove_failed_text
        }.exhaustive

    object WatchListAddSuccess : WatchListOperationViewResult()

    object WatchListRemoveSuccess : WatchListOperationViewResult()

    object WatchListAddFail : WatchListOperationViewResult()

    object WatchListRemoveFail : WatchListOperationViewResult()
}
