/*
 * Sends order and payment calls to a REST ticketing service. Most methods serialize a request
 * object to JSON with Serializer, build a URL under baseUrl and pass both to a helper from
 * ConnectApiBase. Those helpers are postWithPreLogin, post, postWithRetry, get and delete. Results
 * come back as jdeferred Promises or as RxJava Singles, depending on the method. cancelOrder
 * differs from the rest: it builds its own request through RequestFactory and fills in the user
 * session id from UserSessionManager before posting. removeTicket turns a non-OK result code into
 * an error, and isBadData gives the rule for judging a response.
 */
package nz.co.garlerex.android.movie.abc.service.restticketing

import android.annotation.SuppressLint

import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.VolleyError

import javax.inject.Inject

import io.reactivex.Single

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.requests.AddTicketsRequest
import nz.co.garlerex.android.framework.service.requests.ApplyDiscountsRequest
import nz.co.garlerex.android.framework.service.requests.CancelOrderRequest
import nz.co.garlerex.android.framework.service.requests.ExternalWalletPaymentRequest
import nz.co.garlerex.android.framework.service.requests.GetCardWalletRequest
import nz.co.garlerex.android.framework.service.requests.GetSessionSeatDataRequest
import nz.co.garlerex.android.framework.service.requests.RemoveTicketsRequest
import nz.co.garlerex.android.framework.service.requests.SetSelectedSeatsRequest
import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberTicketRequest
import nz.co.garlerex.android.framework.service.responses.AddConcessionsResponse
import nz.co.garlerex.android.framework.service.responses.AddTicketsResponse
import nz.co.garlerex.android.framework.service.responses.ApplyDiscountsResponse
import nz.co.garlerex.android.framework.service.responses.ExternalWalletPaymentResponse
import nz.co.garlerex.android.framework.service.responses.GetCardWalletResponse
import nz.co.garlerex.android.framework.service.responses.GetSessionSeatDataResponse
import nz.co.garlerex.android.framework.service.responses.IResponse
import nz.co.garlerex.android.framework.service.responses.RemoveTicketsResponse
import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.framework.service.responses.SetSelectedSeatsResponse
import nz.co.garlerex.android.framework.service.responses.ValidateMemberTicketResponse
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.service.ConnectApiBase
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

import unnamed.DealDetailsResponse
import unnamed.DealSuggestionsRequest
import unnamed.DealSuggestionsResponse
import unnamed.StartExternalPaymentResponse
import unnamed.Serializer

class RestTicketingApiImpl @Inject constructor(private val connectivitySettings: ConnectivitySettings,
                                               requestQueue: RequestQueue,
                                               private val userSessionManager: UserSessionManager,
                                               vistaSettings: VistaSettings,
                                               hmacProvider: HmacProvider,
                                               dateAndIdProvider: DateAndIdProvider)
    : ConnectApiBase(requestQueue, userSessionManager, vistaSettings, hmacProvider, dateAndIdProvider), IRestTicketingApi {

    /**
     * Rebuilt from connectivitySettings.hostUrl on every read, so a changed host applies to the
     * next call; a hostUrl of H gives H/WSVistaWebClient/RESTTicketing.svc.
     */
    val baseUrl: String
        get() = "${connectivitySettings.hostUrl}/WSVistaWebClient/RESTTicketing.svc"

    /**
     * Shares the order/tickets path with removeTicket; this method uses POST and removeTicket uses
     * DELETE.
     */
    override fun addTickets(addTicketsRequest: AddTicketsRequest): Promise<AddTicketsResponse, VolleyError, String> {
        val url = "$baseUrl/order/tickets"
        val requestBody = Serializer.objectToJson(addTicketsRequest)
        return postWithPreLogin(url, requestBody, AddTicketsResponse::class.java)
    }

    /**
     * Returns a Single rather than a Promise; the trailing null is passed straight to post.
     */
    override fun applyDiscount(applyDiscountsRequest: ApplyDiscountsRequest): Single<ApplyDiscountsResponse> {
        val url = "$baseUrl/order/discount"
        val requestBody = Serializer.objectToJson(applyDiscountsRequest)
        return post(url, requestBody, ApplyDiscountsResponse::class.java, null)
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint warning for an ignored result
     * is suppressed and the session lookup cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    override fun cancelOrder(): Promise<Unit, VolleyError, String> {

        // Bridges the Rx session lookup to the Promise-based API; its promise is returned at once
        // and settled later by one of the callbacks.
        val returnValue = DeferredObject<Unit, VolleyError, String>()

        // The request comes from RequestFactory with connectivitySettings rather than from the
        // caller, so the caller supplies no fields.
        val request = RequestFactory.create(CancelOrderRequest::class.java, connectivitySettings) as CancelOrderRequest

        // The post starts only after the session id arrives; if the lookup fails, its Throwable is
        // wrapped in a VolleyError and the promise is rejected without any network call.
        userSessionManager.getUserSessionId().subscribe( { s ->

            val url = "$baseUrl/order/cancel"

            // Must be set before serialization, or the JSON would be built without the session id.
            request.UserSessionId = s

            val requestBody = Serializer.objectToJson(request)

            // The response body is dropped: success resolves with Unit and failure passes the
            // VolleyError through unchanged.
            postWithRetry(url, requestBody, Response::class.java, 0 ).done {
                returnValue.resolve(Unit)
            }.fail {
                returnValue.reject(it)
            }

        }, { error ->
            returnValue.reject(VolleyError(error))
        })

        return returnValue.promise()
    }

    override fun externalWalletPayment(request: ExternalWalletPaymentRequest): Promise<ExternalWalletPaymentResponse, VolleyError, String> {
        val url = "$baseUrl/order/externalwalletpayment"
        val requestBody = Serializer.objectToJson(request)
        return postWithPreLogin(url, requestBody, ExternalWalletPaymentResponse::class.java)
    }

    override fun getCardWallet(request: GetCardWalletRequest): Promise<GetCardWalletResponse, VolleyError, String> {
        val url = "$baseUrl/wallet"
        val requestBody = Serializer.objectToJson(request)
        return postWithPreLogin(url, requestBody, GetCardWalletResponse::class.java)
    }

    /**
     * The ids are inserted as given into the path and query. For example, cinemaId 7, dealId 42
     * and session s give baseUrl/cinemas/7/deal/42?userSessionId=s.
     */
    override fun getDealDetails(dealId: String, cinemaId: String, userSessionId: String): Promise<DealDetailsResponse, VolleyError, String> {
        val url = "$baseUrl/cinemas/$cinemaId/deal/$dealId?userSessionId=$userSessionId"
        return get(url, DealDetailsResponse::class.java)
    }

    override fun getDealSuggestions(request: DealSuggestionsRequest): Promise<DealSuggestionsResponse, VolleyError, String> {
        val url = "$baseUrl/dealsuggestions"
        val requestBody = Serializer.objectToJson(request)
        return postWithPreLogin(url, requestBody, DealSuggestionsResponse::class.java)
    }

    /**
     * Uses POST even though the path ends in get, because the lookup needs a JSON body.
     */
    override fun getOrderSessionSeatData(request: GetSessionSeatDataRequest): Single<GetSessionSeatDataResponse> {
        val body = Serializer.objectToJson(request)
        val url = "$baseUrl/order/seats/get"

        return post(url, body, GetSessionSeatDataResponse::class.java, null)
    }

    /**
     * A null response or a null result counts as bad. Any result other than ResultCode.OK also
     * counts as bad, so only OK passes.
     */
    override fun isBadData(response: IResponse?): Boolean {
        return response?.result == null || response.result != ResultCode.OK
    }

    override fun removeTicket(removeTicketsRequest: RemoveTicketsRequest): Single<RemoveTicketsResponse> {

        val url = "$baseUrl/order/tickets"
        val requestBody = Serializer.objectToJson(removeTicketsRequest)

        // A reply that arrives but is not OK is turned into a VolleyError with status 400 and no
        // data. Subscribers therefore get such a reply on the error path, like a transport
        // failure.
        return delete(url, requestBody, RemoveTicketsResponse::class.java)
            .flatMap { result ->
                if (result.Result === ResultCode.OK)
                    Single.just(result)
                else
                    Single.error(VolleyError(NetworkResponse(400, null, null, false)))
            }
    }

    override fun sendConcessions(addConcessionsRequest: AddConcessionsRequest): Promise<AddConcessionsResponse, VolleyError, String> {
        val url = "$baseUrl/order/concessions"
        val requestBody = Serializer.objectToJson(addConcessionsRequest)
        // Passes 1 to postWithRetry where cancelOrder passes 0, and returns the typed response
        // instead of Unit.
        return postWithRetry(url, requestBody, AddConcessionsResponse::class.java, 1)
    }

    override fun setSelectedSeats(request: SetSelectedSeatsRequest): Single<SetSelectedSeatsResponse> {
        val body = Serializer.objectToJson(request)
        val url = "$baseUrl/order/seats"
        return post(url, body, SetSelectedSeatsResponse::class.java, null)
    }

    override fun startExternalPayment(request: StartExternalPaymentRequest,
                                      loyaltySessionToken: String?): Promise<StartExternalPaymentResponse, VolleyError, String> {

        val url = "$baseUrl/order/startexternalpayment"
        val requestBody = Serializer.objectToJson(request)
        // The loyaltySessionToken header is added only when a token is given; otherwise null is
        // passed as the headers argument.
        val headers = if (loyaltySessionToken != null) {
            hashMapOf("loyaltySessionToken" to loyaltySessionToken)
        } else {
            null
        }

        return postWithPreLogin(url, requestBody, StartExternalPaymentResponse::class.java, headers)
    }

    override fun validateMemberTickets(request: ValidateMemberTicketRequest): Single<ValidateMemberTicketResponse> {
        val url = "$baseUrl/order/validate/membertickets"

        // asRx adapts the Promise from postWithPreLogin to a Single, so callers use the same type
        // as the other Single-returning methods.
        return asRx {
            val requestBody = Serializer.objectToJson(request)
            postWithPreLogin(url, requestBody, ValidateMemberTicketResponse::class.java)
        }
    }
}
