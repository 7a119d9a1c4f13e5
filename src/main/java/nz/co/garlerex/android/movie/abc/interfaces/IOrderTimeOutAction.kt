/*
 * Lets an activity take over what happens when an order times out.
 */
package nz.co.garlerex.android.movie.abc.interfaces

/**
 * An activity that closes itself when the order times out, instead of the usual navigation.
 */
interface IOrderTimeOutAction {
    fun handleOrderTimeOut()
}
