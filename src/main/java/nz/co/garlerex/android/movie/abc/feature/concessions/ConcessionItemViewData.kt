/*
 * Binds one concession's text, price, loyalty points, image and observable selected quantity to
 * the view.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

data class ConcessionItemViewData(
    val concession: PurchasableConcession,
    val description: String,
    val displayPrice: String?,
    val displayLoyaltyPoints: String?,
    val selectedQuantity: ObservableInt,
    val imageUrl: String
) : IConcessionItemAvailabilityViewData {

    /**
     * Availability starts as available and unrestricted with an empty message; these observables
     * can change after construction and, being body properties, are left out of data class
     * equality.
     */
    override val isConcessionAvailable: ObservableBoolean = ObservableBoolean(true)
    override val isConcessionRestricted: ObservableBoolean = ObservableBoolean(false)
    override val concessionUnavailableMessage: ObservableField<String> = ObservableField("")
}
