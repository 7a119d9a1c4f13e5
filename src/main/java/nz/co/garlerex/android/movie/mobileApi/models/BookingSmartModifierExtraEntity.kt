/*
 * Models a priced smart-modifier extra on a booking item, and Gson maps the smartModifierItemId
 * key onto itemId and the other keys under their own names.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key leaves null.
 */
data class BookingSmartModifierExtraEntity(
        @SerializedName("smartModifierItemId")
        val itemId: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("descriptionAlt")
        val descriptionAlt: String?,
        @SerializedName("priceInCents")
        val priceInCents: Int?,
        @SerializedName("side")
        val side: Boolean?)
