/*
 * Declares the ticketing operations an implementation must provide, from seat data and tickets
 * through deals, concessions, discounts and external payments. Each Promise-returning method fails
 * with VolleyError and reports progress as String, while each Single-returning method reports
 * failure through the Single's error. isBadData is the only member that returns a plain value and
 * takes no request.
 */
package nz.co.garlerex.android.movie.abc.service.restticketing

import com.android.volley.VolleyError

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.requests.AddTicketsRequest
import nz.co.garlerex.android.framework.service.requests.ApplyDiscountsRequest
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
import nz.co.garlerex.android.framework.service.responses.SetSelectedSeatsResponse
import nz.co.garlerex.android.framework.service.responses.ValidateMemberTicketResponse

import org.jdeferred.Promise

import unnamed.StartExternalPaymentResponse
import unnamed.DealDetailsResponse
import unnamed.DealSuggestionsRequest
import unnamed.DealSuggestionsResponse
import io.reactivex.Single

/**
 * Ticketing calls for an order. Older methods return jdeferred Promises that fail with
 * VolleyError; newer ones return Single. A caller switching between them must handle both kinds of
 * result.
 */
interface IRestTicketingApi {
    /**
     * Takes the deal, cinema and user session ids as separate strings rather than as one request
     * object.
     */
    fun getDealDetails(dealId: String, cinemaId: String, userSessionId: String): Promise<DealDetailsResponse, VolleyError, String>

    fun getOrderSessionSeatData(request: GetSessionSeatDataRequest): Single<GetSessionSeatDataResponse>

    /**
     * Adding tickets resolves through a Promise, while removing them at removeTicket returns a
     * Single, so code doing both must handle both result kinds.
     */
    fun addTickets(request: AddTicketsRequest): Promise<AddTicketsResponse, VolleyError, String>

    fun setSelectedSeats(request: SetSelectedSeatsRequest): Single<SetSelectedSeatsResponse>

    fun getDealSuggestions(request: DealSuggestionsRequest): Promise<DealSuggestionsResponse, VolleyError, String>

    /**
     * Takes no arguments, so the order to cancel is not chosen by the caller here; success carries
     * only Unit.
     */
    fun cancelOrder(): Promise<Unit, VolleyError, String>

    fun getCardWallet(request: GetCardWalletRequest): Promise<GetCardWalletResponse, VolleyError, String>

    /**
     * The loyalty session token, when given, is sent as a header beside the request body.
     */
    fun startExternalPayment(request: StartExternalPaymentRequest, loyaltySessionToken: String?): Promise<StartExternalPaymentResponse, VolleyError, String>

    /**
     * Unlike startExternalPayment, this takes no loyalty session token.
     */
    fun externalWalletPayment(request: ExternalWalletPaymentRequest): Promise<ExternalWalletPaymentResponse, VolleyError, String>

    fun sendConcessions(request: AddConcessionsRequest): Promise<AddConcessionsResponse, VolleyError, String>

    fun removeTicket(request: RemoveTicketsRequest): Single<RemoveTicketsResponse>

    /**
     * Accepts a null response, so a caller can pass a missing reply straight in; the meaning of
     * bad data is left to the implementation.
     */
    fun isBadData(response: IResponse?): Boolean

    fun validateMemberTickets(request: ValidateMemberTicketRequest): Single<ValidateMemberTicketResponse>

    /**
     * Returns a Single, so a failure arrives as the Single's error rather than as a VolleyError
     * rejection.
     */
    fun applyDiscount(request: ApplyDiscountsRequest): Single<ApplyDiscountsResponse>
}
