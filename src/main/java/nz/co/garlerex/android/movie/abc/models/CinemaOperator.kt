/*
 * Holds an operator's id, default flag and which concession modes it offers.
 */
package nz.co.garlerex.android.movie.abc.models

data class CinemaOperator(
    val id: String,
    val isDefault: Boolean,
    val hasDeliveryConcessions: Boolean,
    val hasPickupConcessions: Boolean
)
