/*
 * Models one smart modifier on a booking item, and @SerializedName ties each property to its JSON
 * key, mapping smartModifierItemId onto itemId.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class BookingSmartModifierEntity(
        @SerializedName("smartModifierItemId")
        val itemId: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("descriptionAlt")
        val descriptionAlt: String?,
        @SerializedName("modification")
        val modification: ModificationType?)
