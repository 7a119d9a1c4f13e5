package unnamed

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyItemPricingStructure

/**
 * A reward item of a loyalty member (ticket type, discount, concession or advance booking).
 */
data class LoyaltyItem(
    @SerializedName("RecognitionID") val recognitionID: String? = null,
    @SerializedName("VistaID") val vistaID: String? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("LatestDateAvail") val latestDateAvail: DateTime? = null,
    @SerializedName("PricingStructure") val pricingStructure: LoyaltyItemPricingStructure? = null,
    @SerializedName("QtyEarned") val qtyEarned: Double = 0.0,
    @SerializedName("QtyAvailable") val qtyAvailable: Double = 0.0,
    @SerializedName("QtyIsUnlimited") val qtyIsUnlimited: Boolean = false
)
