/*
 * Describes one tappable help topic in the grid: its bound text and images, and a state field that
 * is INITIAL when nothing is chosen, or else UNSELECTED or SELECTED.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.models.HelpTopic

interface GetHelpGridItemViewModel {
    var description: String
    var backgroundRes: ObservableField<Int>
    var checkedImageRes: ObservableField<Int>

    val state: ObservableField<Int>

    fun setup(topic: HelpTopic)
    fun updateState(newState: Int)

    companion object {
        const val INITIAL = 1
        const val UNSELECTED = 2
        const val SELECTED = 3
    }
}
