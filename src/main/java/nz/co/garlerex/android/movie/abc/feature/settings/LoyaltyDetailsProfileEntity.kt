package nz.co.garlerex.android.movie.abc.feature.settings

import com.google.gson.annotations.SerializedName
import nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails.LoyaltyDetailsOption

/**
 * Entity model for the loyalty details profile.
 */
data class LoyaltyDetailsProfileEntity(@SerializedName("highlightFirstOption")
                                       val highlightedOption: Boolean?,
                                       @SerializedName("options")
                                       val options: List<LoyaltyDetailsOption>?)
