/*
 * Pairs a nullable modifier id with a nullable ModificationType, both mapped by Gson from JSON
 * fields of the same name.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class ConcessionRecommendationSmartModifierEntity(

        @SerializedName("id")
        val id: String?,

        @SerializedName("modification")
        val modification: ModificationType?
)
