/*
 * Carries a single nullable modifier id, read by Gson from the JSON "id" field.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class ConcessionRecommendationModifierEntity(

        @SerializedName("id")
        val id: String?
)
