/*
 * Keeps the bar's button list and derives visibility from it. Any list change sets visible to true
 * when buttons remain and false when the list is empty. Lookup and removal go by buttonId and act
 * on the first match only.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import nz.co.garlerex.android.movie.abc.utils.onListChanged

open class FloatingButtonBarViewModel : IFloatingButtonBarViewModel {
    override val buttons: ObservableArrayList<ButtonModel> = ObservableArrayList()
    override val visible: ObservableBoolean = ObservableBoolean(false)

    init {
        buttons.onListChanged { _ ->
            didUpdateButtons()
        }
    }

    private fun didUpdateButtons() {
        visible.set(!buttons.isEmpty())
    }

    override fun getButton(buttonId: Int): ButtonModel? {
        return buttons.firstOrNull { it.buttonId == buttonId }
    }

    override fun removeButton(buttonId: Int) {
        getButton(buttonId)?.let { buttons.remove(it) }
    }
}
