/*
 * One tip option from JSON: an integer value and whether it is the default.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class TipValueEntity(
    @SerializedName("value") val value: Int,
    @SerializedName("isDefault") val isDefault: Boolean
)
