/*
 * Reply to DealSuggestionsRequest: an IResponse Result plus the suggested deals, mapped straight
 * to OrderSuggestedDealV1 and null when the server sends none.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import nz.co.garlerex.android.framework.service.responses.IResponse
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDealV1
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

data class DealSuggestionsResponse(
    @SerializedName("Result") override val result: ResultCode?,
    @SerializedName("SuggestedDeals") val suggestedDeals: List<OrderSuggestedDealV1>?
) : IResponse
