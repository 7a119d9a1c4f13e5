/*
 * Supplies a default that turns a ConcessionAvailabilityStatus into the bound availability flags
 * and unavailable message that implementing view data expose.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

interface IConcessionItemAvailabilityViewData {
    val isConcessionAvailable: ObservableBoolean
    val isConcessionRestricted: ObservableBoolean
    val concessionUnavailableMessage: ObservableField<String>

    fun availabilityStatusToViewData(
        status: ConcessionAvailabilityStatus,
        stringResources: StringResources
    ) {
        isConcessionAvailable.set(status == ConcessionAvailable)
        val isRestricted = status is ConcessionRestricted
        isConcessionRestricted.set(isRestricted)

        // Only a sold-out status, or a restricted status that carries a message, sets the message;
        // every other status leaves the previous message in place, so readers should check the
        // flags before showing it.
        when {
            status is ConcessionSoldOut -> concessionUnavailableMessage.set(
                stringResources.getString(R.string.concession_sold_out)
            )
            isRestricted -> (status as ConcessionRestricted).message?.let {
                concessionUnavailableMessage.set(it)
            }
        }
    }
}
