package unnamed

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.service.responses.IResponse
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

/**
 * Where to send the customer to pay with an external provider.
 */
data class StartExternalPaymentResponse(
    @SerializedName("Result") override val result: ResultCode?,
    @SerializedName("RedirectUrl") val redirectUrl: String?
) : IResponse
