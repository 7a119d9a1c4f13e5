/*
 * Lists the TipValueEntity options Gson reads for one cinema, whose id may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class TipsConfigurationEntity(
    @SerializedName("cinemaId") val cinemaId: String?,
    @SerializedName("tipValues") val tipValues: List<TipValueEntity>
)
