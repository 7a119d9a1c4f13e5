/*
 * Its single method, remove, takes no arguments and returns nothing.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets

/**
 * A selected ticket row whose remove button was tapped.
 */
interface IOnTicketRemoveTap {
    fun remove()
}
