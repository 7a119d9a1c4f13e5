/*
 * Declares an asynchronous contract that resolves parsed customer fields against the optional
 * logged-in member and the partial payments, producing key/value results.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.braintree

import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment

import nz.co.garlerex.android.movie.abc.models.LoggedInMember
import io.reactivex.Single

interface BraintreeKountService {
    fun generateBraintreeCustomFields(
        customerFields: List<BrainTreeCustomerField>,
        sessionData: LoggedInMember?,
        payments: Collection<PartialPayment>
    ): Single<List<ResultCustomerField>>

    /**
     * Pairs a field's serverKey with its computed value as a string.
     */
    data class ResultCustomerField(
        val serverKey: String,
        val result: String
    )
}
