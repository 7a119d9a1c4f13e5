/*
 * Matches a payment only when its runtime class is exactly that of newMethod; field values are
 * ignored, and subclasses count as different.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment

class CleanApprovedMethodsIfNeedPredicate(private val newMethod: PartialPayment) : (PartialPayment) -> Boolean {
    override fun invoke(partialPayment: PartialPayment): Boolean {
        return newMethod::class == partialPayment::class
    }
}
