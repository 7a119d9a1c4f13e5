/*
 * Button bar contract: buttons is an observable list the view binds, and visible shows or hides
 * the bar. Buttons are looked up and removed by id, and getButton gives null for an unknown id.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean

/**
 * A bar of buttons floating at the bottom of a page.
 */
interface IFloatingButtonBarViewModel {
    val buttons: ObservableArrayList<ButtonModel>
    val visible: ObservableBoolean

    fun getButton(buttonId: Int): ButtonModel?

    fun removeButton(buttonId: Int)
}
