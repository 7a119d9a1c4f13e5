/*
 * Turns an add-concessions response into a selling-limit error listing sold-out and
 * time-restricted item ids, or null when there are none.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse
import nz.co.garlerex.android.movie.abc.utils.doNothing
import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode

data class ConcessionsSellingLimitError(val failedItems: ConcessionsFailedItems) : ConcessionsServiceError() {
    companion object {
        fun fromApiResponse(response: AddConcessionsResponse): ConcessionsSellingLimitError? {
            // Any extended result code other than InvalidRequestData gives null at once.
            if (response.ExtendedResultCode != ExtendedResultCode.InvalidRequestData) {
                return null
            }
            val soldOutItems = mutableSetOf<String>()
            val timeRestrictedItems = mutableSetOf<String>()
            for (item in (response.failedConcessions ?: listOf())) {
                // Failed items without an id or an error code are skipped, as are error codes
                // other than the two handled below.
                val itemId = item.itemId ?: continue
                val errorCode = item.errorCode?.toInt() ?: continue
                when (errorCode) {
                    ConcessionFailedCodes.CONCESSION_SOLD_OUT.rawValue -> soldOutItems.add(itemId)
                    ConcessionFailedCodes.CONCESSION_TIME_RESTRICTED.rawValue -> timeRestrictedItems.add(itemId)
                    else -> doNothing()
                }
            }
            // Example: an InvalidRequestData response whose failures all carry other codes still
            // gives null.
            if (soldOutItems.isEmpty() && timeRestrictedItems.isEmpty()) {
                return null
            }
            return ConcessionsSellingLimitError(ConcessionsFailedItems(soldOutItems, timeRestrictedItems))
        }
    }
}
