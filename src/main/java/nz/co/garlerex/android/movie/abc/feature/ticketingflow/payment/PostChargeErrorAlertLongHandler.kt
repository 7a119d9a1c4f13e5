/*
 * Function-typed (Long) -> Unit handler whose body takes no action on the value.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

class PostChargeErrorAlertLongHandler : (Long) -> Unit {
    override fun invoke(value: Long) {
    }
}
