/*
 * Applies ticket discounts through the REST ticketing API within the user's session and turns the
 * reply into a domain order. applyDiscounts hands sendWithRetry a lambda that receives a token,
 * builds the request with that token's order session id and sends it. A response is accepted only
 * when its result is OK and it carries an order. Otherwise the Single fails with
 * CannotOrderDiscountException holding the extended result code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.ApplyDiscountsRequest
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

class DiscountsRepositoryImpl @Inject constructor(
        private val connectivitySettings: ConnectivitySettings,
        private val restTicketingApi: IRestTicketingApi,
        private val userSessionManager: UserSessionManager) : DiscountsRepository {

    private fun getApplyDiscountsRequest(ticketDiscounts: List<TicketDiscount>, userSessionId: String): ApplyDiscountsRequest {
        return (RequestFactory.create(ApplyDiscountsRequest::class.java, connectivitySettings) as ApplyDiscountsRequest).apply {
            // The order in the response is what applyDiscounts maps, so a reply without one is
            // treated as a failure.
            ReturnOrder = true
            UserSessionId = userSessionId
            TicketDiscounts = ticketDiscounts.toTypedArray()
        }
    }

    override fun applyDiscounts(ticketDiscounts: List<TicketDiscount>): Single<Order> {
        return userSessionManager.sendWithRetry { token -> getApplyDiscountsRequest(ticketDiscounts, token.orderSessionId).run { restTicketingApi.applyDiscount(this) } }.map { response ->
            response.Order?.takeIf { response.Result == ResultCode.OK }?.toDomain()
                    ?: throw CannotOrderDiscountException(response.ExtendedResultCode)
        }
    }
}
