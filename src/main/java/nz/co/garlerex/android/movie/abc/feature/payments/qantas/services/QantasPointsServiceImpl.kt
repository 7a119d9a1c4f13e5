/*
 * Decides from QantasPointsSettings whether points payment can be offered and whether an order
 * reaches its minimum. It also fetches the point limits and conversion ratio for an order from
 * MobileApi. The fetch sends a payment-parameters request and maps API failures onto
 * QantasPointsException subtypes. A successful reply must contain all three limit fields to become
 * a QantasPointsParams. No state is kept between calls, and settings are read fresh every time.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.services

import com.google.gson.JsonSyntaxException

import nz.co.garlerex.android.movie.abc.dataprovider.settings.QantasPointsSettings
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInsufficientBalanceException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInvalidQueryParametersResponseException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsNetworkException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsUnknownException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsParams
import nz.co.garlerex.android.movie.mobileApi.json.Json
import nz.co.garlerex.android.movie.mobileApi.models.ErrorResponse
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersRequest
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersResponse
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

import javax.inject.Inject
import io.reactivex.Single

class QantasPointsServiceImpl @Inject constructor(
    private val qantasPointsSettings: QantasPointsSettings,
    private val mobileApi: MobileApi) : QantasPointsService {

    companion object {
        private const val INSUFFICIENT_POINTS_BALANCE_ERROR_CODE = "101"
    }

    /**
     * The feature flag must be on, and the auth URL, client id and token URL must all be
     * non-empty. The sign-in flow needs all three of these values. If the flag is on but the
     * client id is "", the result is false.
     */
    override fun isQantasPointsPaymentAvailable(): Boolean {
        return qantasPointsSettings.qantasPaymentEnabled() && listOf(
          qantasPointsSettings.qantasPaymentAuthUrl(),
          qantasPointsSettings.qantasPaymentClientId(),
          qantasPointsSettings.qantasPaymentTokenUrl()).all { it.isNotEmpty() }
    }

    /**
     * The comparison is inclusive. With a minimum of 1000 cents, an order of 1000 passes and an
     * order of 999 fails.
     */
    override fun orderValueMeetsQantasMinimum(orderValueCents: Long): Boolean {
        return orderValueCents >= qantasPointsSettings.qantasPaymentMinOrderValueCents()
    }

    override fun getQantasPaymentParameters(userId: String, orderAmountCents: Long, cinemaId: String): Single<QantasPointsParams> {
        // The request carries the amount, the user id and a fixed literal program code. The cinema
        // id goes separately to the API call.
        val queryPaymentParametersRequest = QueryPaymentParametersRequest(
          orderAmountCents,
          userId,
          "QFF"
        )

        return mobileApi
            .queryPaymentParameters(queryPaymentParametersRequest, cinemaId)
            .onErrorResumeNext { exception: Throwable ->
                var qantasPointsPaymentException: QantasPointsException = QantasPointsUnknownException(exception)

                // Only ResponseError bodies are inspected, so any other throwable stays an unknown
                // exception. A body that is not valid JSON, or that has no errorCode, leaves the
                // code null.
                if (exception is ResponseError) {
                    val qantasApiError: String? = try {
                        Json.parse(exception.response, ErrorResponse::class.java)?.errorCode
                    } catch (e: JsonSyntaxException) {
                        null
                    }
                    // No error code maps to QantasPointsNetworkException and the insufficient-balance
                    // code (101) to QantasPointsInsufficientBalanceException; any other code keeps
                    // the unknown exception.
                    if (qantasApiError == null) {
                        qantasPointsPaymentException = QantasPointsNetworkException()
                    } else if (qantasApiError == INSUFFICIENT_POINTS_BALANCE_ERROR_CODE) {
                        qantasPointsPaymentException = QantasPointsInsufficientBalanceException()
                    }
                }
                // The error is typed as the upstream response type so the chain still feeds map. A
                // mapped error skips map entirely.
                Single.error<QueryPaymentParametersResponse>(qantasPointsPaymentException) }
            .map { response ->
                val minimum = response.minAmount
                val maximum = response.maxAmount
                val ratio = response.dollarsPerPointRatio
                // If any one of the three fields is null, the response is rejected and the invalid
                // response is attached to the exception. The original order amount is passed
                // through into QantasPointsParams with the limits.
                if (minimum == null || maximum == null || ratio == null) {
                    throw QantasPointsInvalidQueryParametersResponseException(response)
                } else {
                    QantasPointsParams(minimum, maximum, ratio, orderAmountCents)
                }
            }
    }
}
