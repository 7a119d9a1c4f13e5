package unnamed

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.service.KeyValuePair
import nz.co.garlerex.android.framework.service.responses.IResponse
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

/**
 * Where to send the customer to pay with an external provider: a page (RedirectUrl), or the values
 * that open the provider's app (ApplicationLaunchData).
 */
data class StartExternalPaymentResponse(
    @SerializedName("Result") override val result: ResultCode?,
    @SerializedName("RedirectUrl") val redirectUrl: String?,
    @SerializedName("ApplicationLaunchData") val applicationLaunchData: List<KeyValuePair>? = null
) : IResponse
