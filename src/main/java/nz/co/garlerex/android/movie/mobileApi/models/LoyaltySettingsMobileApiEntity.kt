/*
 * Holds loyalty programme settings read by Gson, each field taken from the JSON key named in its
 * SerializedName annotation.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable, since Gson leaves a property null when its key is missing or null in the
 * JSON.
 */
data class LoyaltySettingsMobileApiEntity(

        @SerializedName("allowMultiplePreferredComplexes")
        val allowMultiplePreferredComplexes: Boolean?,

        @SerializedName("allowUserPreferenceSelection")
        val allowUserPreferenceSelection: Boolean?,

        @SerializedName("allowSignInToMultipleMemberships")
        val allowSignInToMultipleMemberships: Boolean?,

        @SerializedName("isPinNumberRequired")
        val isPinNumberRequired: Boolean?,

        @SerializedName("numOfMonthsBeforePointsExpiry")
        val numOfMonthsBeforePointsExpiry: Int?,

        @SerializedName("displayAverageCustomerRatings")
        val displayAverageCustomerRatings: Boolean?
)
