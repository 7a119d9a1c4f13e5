/*
 * One recommended concession: an id plus collections of modifiers, smart modifiers and smart
 * modifier extras, read by Gson.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class ConcessionRecommendationEntity(
    @SerializedName("id") val id: String?,
    @SerializedName("modifiers") val modifiers: Collection<ConcessionRecommendationModifierEntity>?,
    @SerializedName("smartModifiers") val smartModifiers: Collection<ConcessionRecommendationSmartModifierEntity>?,
    @SerializedName("smartModifierExtras") val smartModifierExtras: Collection<ConcessionRecommendationSmartModifierExtraEntity>?
)
