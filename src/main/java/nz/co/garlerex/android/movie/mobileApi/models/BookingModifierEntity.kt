/*
 * Booking modifier line read from JSON, with a helper that combines lines sharing a modifier id.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class BookingModifierEntity(
        @SerializedName("modifierItemId") val id: String? = null,
        val description: String? = null,
        val quantity: Int = 0,
        val priceInCents: Int = 0
)

/**
 * Lines [A×2, A×3, B×1] become [A×5, B×1] in order of first appearance; description and price come
 * from the first line of each id, and null ids form one group.
 */
fun Array<BookingModifierEntity>.mergeModifiers(): Array<BookingModifierEntity> =
        groupBy { it.id }
                .map { it.value.first().copy(quantity = it.value.sumBy { it.quantity }) }
                .toTypedArray()
