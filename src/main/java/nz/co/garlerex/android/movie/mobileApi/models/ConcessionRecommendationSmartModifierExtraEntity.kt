/*
 * Holds a nullable extra id and a nullable isSide flag, mapped by Gson from the JSON fields "id"
 * and "isSide".
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class ConcessionRecommendationSmartModifierExtraEntity(

        @SerializedName("id")
        val id: String?,

        @SerializedName("isSide")
        val isSide: Boolean?
)
