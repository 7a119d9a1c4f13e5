/*
 * Declares three steps for the points payment: whether it is offered, whether an order is large
 * enough, and fetching the payment limits.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.services

import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsParams

import io.reactivex.Single

interface QantasPointsService {
    fun isQantasPointsPaymentAvailable(): Boolean
    fun orderValueMeetsQantasMinimum(orderValueCents: Long): Boolean
    fun getQantasPaymentParameters(userId: String, orderAmountCents: Long, cinemaId: String): Single<QantasPointsParams>
}
