package nz.co.garlerex.android.movie.abc.feature.concessions.selection

import java.io.Serializable

/**
 * The quantity of an item in the order, and how many of those are redeemed by recognition.
 */
data class QuantityHolder(var quantity: Int = 0, var recognitionQuantity: Int = 0) : Serializable
