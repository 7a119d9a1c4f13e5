/*
 * Implements the order REST calls. Each method builds a URL from the configured host, a fixed
 * service path and any path ids. It serialises the request object to JSON and passes both to the
 * post or put inherited from V2ApiBase. Calls given a response class yield a Single of that type,
 * while setTip and swapSeats pass none and return a Completable. The constructor hands the request
 * queue, HMAC provider and date/id provider straight to the base class and keeps only the
 * connectivity settings.
 */
package nz.co.garlerex.android.movie.abc.service.restdata

import com.android.volley.RequestQueue

import nz.co.garlerex.android.framework.service.requests.CreateOrderRequest
import nz.co.garlerex.android.framework.service.requests.GiftCardBalanceCheckRequest
import nz.co.garlerex.android.framework.service.requests.SetTicketsRequest
import nz.co.garlerex.android.framework.service.requests.SetTipRequest
import nz.co.garlerex.android.framework.service.requests.SwapSeatsRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherResponse
import nz.co.garlerex.android.framework.service.responses.CreateOrderResponse
import nz.co.garlerex.android.framework.service.responses.GiftCard
import nz.co.garlerex.android.framework.service.responses.OrderV2Response
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.V2ApiBase
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider

import io.reactivex.Completable
import unnamed.JsonSerializerUtils
import com.google.inject.Inject
import io.reactivex.Single

/**
 * Built by Guice injection, and connectivitySettings is the only dependency kept as a field, used
 * solely to build the base URL.
 */
class RestDataV2ApiImpl @Inject
constructor(private val connectivitySettings: ConnectivitySettings,
            hmacProvider: HmacProvider,
            dateAndIdProvider: DateAndIdProvider,
            requestQueue: RequestQueue) : V2ApiBase(requestQueue, hmacProvider, dateAndIdProvider), RestDataV2Api {

  // Reads hostUrl on every call rather than caching it, so a changed host applies to the next
  // request, and a host H yields H/WSVistaWebClient.
  private fun getBaseUrl(): String {
    return "${connectivitySettings.hostUrl}/WSVistaWebClient"
  }

  // Request objects are serialised to JSON with JsonSerializerUtils before posting; the same string is what the
  // HMAC is computed over.
  override fun createOrder(requestBody: CreateOrderRequest): Single<CreateOrderResponse> {
    val url = "${getBaseUrl()}/orders"
    val requestBodyJson = JsonSerializerUtils.toJson(requestBody)

    return post(url, requestBodyJson, CreateOrderResponse::class.java)
  }

  override fun getGiftCardBalance(request: GiftCardBalanceCheckRequest): Single<GiftCard> {
    val url = "${getBaseUrl()}/gift-cards/check-balance"
    val requestBody = JsonSerializerUtils.toJson(request)

    return post(url, requestBody, GiftCard::class.java)
  }

  override fun setTickets(requestBody: SetTicketsRequest, userSessionId: String, sessionId: String, loyaltySessionToken: String?): Single<OrderV2Response> {
    // userSessionId and sessionId are placed into the path as given, with no encoding.
    val url = "${getBaseUrl()}/orders/$userSessionId/sessions/$sessionId/set-tickets"
    val requestBodyJson = JsonSerializerUtils.toJson(requestBody)

    // The extra header is added only for a non-null token, and an empty string is still non-null,
    // so it is sent.
    return if (loyaltySessionToken != null) {
      post(url, requestBodyJson, OrderV2Response::class.java, headers = mapOf("loyaltySessionToken" to loyaltySessionToken))
    } else {
      post(url, requestBodyJson, OrderV2Response::class.java)
    }
  }


  override fun setTip(tip: Long, userSessionId: String): Completable {
    val url = "${getBaseUrl()}/orders/$userSessionId/tips"
    // The bare tip is wrapped in SetTipRequest before serialising, and this is the only call here
    // sent with put.
    val requestBodyJson = JsonSerializerUtils.toJson(SetTipRequest(tip))

    return put(url, requestBodyJson)
  }

  override fun swapSeats(requestBody: SwapSeatsRequest, bookingId: String, cinemaId: String): Completable {
    // The path puts cinemaId before bookingId, the reverse of the parameter order.
    val url = "${getBaseUrl()}/cinemas/$cinemaId/bookings/$bookingId/swap-seats"
    val requestBodyJson = JsonSerializerUtils.toJson(requestBody)

    return post(url, requestBodyJson)
  }

  override fun validateTicketVoucher(requestBody: ValidateTicketVoucherRequest): Single<ValidateTicketVoucherResponse> {
    val url = "${getBaseUrl()}/vouchers/validate-ticket-voucher-for-session"
    val requestBodyJson = JsonSerializerUtils.toJson(requestBody)

    return post(url, requestBodyJson, ValidateTicketVoucherResponse::class.java)
  }
}
