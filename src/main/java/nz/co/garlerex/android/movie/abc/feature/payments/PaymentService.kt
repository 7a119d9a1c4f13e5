/*
 * Card and Braintree payments and external-payment completion all go through completeOrder. It
 * builds one confirm-order request, sends it through the mobile API, turns the response into a
 * Booking, stores that booking and refreshes loyalty points. External payments start on the REST
 * ticketing API; finishExternalPayment then reruns completeOrder with no payments and
 * performPayment false. A successful card wallet read is cached in the wallet field.
 * toPaymentError is the last step of the chain, so every failure passes through it.
 */
package nz.co.garlerex.android.movie.abc.feature.payments

import com.android.volley.VolleyError
import com.google.inject.Inject
import com.google.inject.Singleton
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.requests.GetCardWalletRequest
import nz.co.garlerex.android.framework.service.requests.StartExternalPaymentRequest
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.ServiceError
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.bookings.toDomain
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeToken
import nz.co.garlerex.android.movie.abc.feature.payments.errors.PaymentException
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPaymentApiModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentErrorParser
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingDeliveryInfo
import nz.co.garlerex.android.movie.abc.models.WalletCard
import nz.co.garlerex.android.movie.abc.service.payment.ICustomerService
import nz.co.garlerex.android.movie.abc.service.payment.PaymentApi
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderErrorResponse
import nz.co.garlerex.android.movie.mobileApi.models.ConfirmOrderRequest
import nz.co.garlerex.android.movie.mobileApi.models.NameValuePair
import nz.co.garlerex.android.movie.mobileApi.models.PaymentInfoEntity
import nz.co.garlerex.android.movie.mobileApi.models.PaymentRequest
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import timber.log.Timber
import unnamed.JsonUtils
import unnamed.StartExternalPaymentResponse

/**
 * One instance per injector, so the wallet cache is shared by every user of this service.
 */
@Singleton
class PaymentService @Inject constructor(
    private val mobileApi: MobileApi,
    private val restTicketingApi: IRestTicketingApi,
    private val paymentApi: PaymentApi,
    private val orderState: OrderState,
    private val userSessionProvider: UserSessionProvider,
    private val loyaltyService: LoyaltyService,
    private val bookingsRepository: BookingsRepository,
    private val paymentErrorParser: PaymentErrorParser,
    private val connectivitySettings: ConnectivitySettings,
    private val cinemaService: CinemaService,
    private val customerService: ICustomerService
) : IPaymentService {

    /**
     * The last wallet read with an OK result, or null until there is one. This class sets it only
     * on an OK read and never clears it.
     */
    private var wallet: List<WalletCard>? = null

    /**
     * Maps each partial payment to the server's payment entity. performPayment true asks the
     * server to charge them.
     */
    override fun processPayment(payments: List<PartialPaymentApiModel>): Single<Booking> =
        completeOrder(payments.map { it.toPaymentInfo() }, performPayment = true)

    override fun startExternalPayment(paymentInfo: StartExternalPaymentRequest.ExternalPaymentInfo): Promise<StartExternalPaymentResponse, VolleyError, String> {
        val request = StartExternalPaymentRequest(userSessionProvider.orderId, paymentInfo)
        // The loyalty session token is sent only for a logged-in member; otherwise null goes with
        // the request.
        val loyaltySessionToken = if (loyaltyService.isMemberLoggedIn()) loyaltyService.getLoyaltySessionToken() else null
        return restTicketingApi.startExternalPayment(request, loyaltySessionToken)
    }

    /** The provider has taken the payment, so the server only checks it and completes the order. */
    override fun finishExternalPayment(): Promise<Booking, Throwable, String> {
        val deferred = DeferredObject<Booking, Throwable, String>()
        // Bridges the Single to a jdeferred promise: success resolves it and any error rejects it.
        // The subscription is not kept, so the call cannot be disposed.
        completeOrder(emptyList(), performPayment = false).subscribe({ deferred.resolve(it) }, { deferred.reject(it) })
        return deferred.promise()
    }

    override fun requestBraintreeToken(cinemaId: String): Single<BraintreeToken> =
        paymentApi.requestPaymentAccessToken(cinemaId, BRAINTREE_TOKEN_TYPE)
            .map { BraintreeToken.fromTokenEntity(it) ?: throw IllegalStateException("No Braintree client token") }

    override fun getLoyaltyCardWallet(useCache: Boolean): Promise<List<WalletCard>, ServiceError, String> {
        val deferred = DeferredObject<List<WalletCard>, ServiceError, String>()
        val cached = wallet
        // The cache answers only when useCache is true and a wallet has been read. Otherwise the
        // server is queried and the cache refreshed.
        if (useCache && cached != null) {
            // The deferred is resolved before its promise is returned, so done callbacks added
            // later run at once.
            return deferred.resolve(cached).promise()
        }
        // The session id comes from the stored user session and the cinema from the current order.
        val request = (RequestFactory.create(GetCardWalletRequest::class.java, connectivitySettings) as GetCardWalletRequest).apply {
            UserSessionId = userSessionProvider.storedUserSessionId
            CinemaId = orderState.cinemaId
        }
        restTicketingApi.getCardWallet(request)
            .done { response ->
                if (response.Result == ResultCode.OK) {
                    // A null card list on an OK result becomes an empty wallet, which is cached
                    // too. Every card becomes a saved credit card entry.
                    val cards = response.Cards.orEmpty().map {
                        WalletCard(WalletCard.WalletCardType.SavedCreditCard, it.Token, it.MaskedCardNumber, it.ExpiryDate, it.CardType)
                    }
                    wallet = cards
                    deferred.resolve(cards)
                } else {
                    // A non-OK result rejects with the server's description and leaves the cache
                    // unchanged.
                    deferred.reject(ServiceError(response.ErrorDescription))
                }
            }
            .fail { deferred.reject(ServiceError(it?.message)) }
        return deferred.promise()
    }

    /**
     * Step order matters. The booking is stored before the loyalty reload, and onErrorComplete
     * swallows reload failures, so a paid order still yields its booking. Error mapping comes
     * last, so failures from every step reach toPaymentError. fromCallable delays reading the
     * customer and order details until subscription.
     */
    private fun completeOrder(payments: List<PaymentInfoEntity>, performPayment: Boolean): Single<Booking> =
        Single.fromCallable {
            // the details given on the customer page (or the member's); the order's own only where there are none
            val customer = customerService.getExistingDetails()
            // Each customer field falls back on its own. For example, details with a null phone
            // send orderState.customerPhoneNumber alongside the details' name and email.
            PaymentRequest(ConfirmOrderRequest(
                userSessionId = userSessionProvider.orderId,
                customerFirstName = customer?.firstName ?: orderState.customerFirstName,
                customerLastName = customer?.lastName ?: orderState.customerLastName,
                customerEmail = customer?.email ?: orderState.customerEmail,
                customerPhone = customer?.phone ?: orderState.customerPhoneNumber,
                paymentInfoCollection = payments,
                performPayment = performPayment
            ))
        }
            .flatMap { mobileApi.completeOrder(it) }
            .map { response ->
                response.booking?.toDomain() ?: throw PaymentException(PaymentException.Reason.UNEXPECTED_ERROR)
            }
            .doOnSuccess {
                // the booking is stored with its cinema, as the bookings read from the server are
                it.cinema = cinemaService.getCinemaForIdSync(it.cinemaId)
                // Each session gets the booking's cinema as well, so every part of the stored
                // booking points at the same cinema.
                it.sessions.forEach { session -> session.cinema = it.cinema }
                // food brought to a seat: the booking keeps the session and seat it goes to, which only the order knows
                val session = orderState.selectedSession
                // Only the first delivery seat is used. With no delivery seat, no delivery info is
                // set.
                val seat = orderState.selectedSeats.seatsForDelivery.firstOrNull()
                // All three conditions must hold: a delivery-only food booking, a selected session
                // and a delivery seat. Otherwise deliveryInfo is left untouched.
                if (it.isDeliveryOnlyConcessionBooking && session != null && seat != null) it.deliveryInfo = BookingDeliveryInfo(session.sessionId,
                    session.film?.title, session.showtime, session.endTime, session.screenName, seat.AreaLabel, seat.RowLabel,
                    seat.SeatLabelExcludingRow, seat.AreaNumber, seat.ColumnIndex, seat.RowIndex)
                // Stored after the cinema and delivery info are set, so the saved booking includes
                // them. A throw here fails the Single and passes through toPaymentError.
                bookingsRepository.storeBooking(it)
            }
            // the member's points changed with the order
            .flatMap { booking ->
                if (loyaltyService.isMemberLoggedIn()) loyaltyService.reloadLoyaltyItems().onErrorComplete().toSingleDefault(booking)
                else Single.just(booking)
            }
            .onErrorResumeNext { error: Throwable -> Single.error(toPaymentError(error)) }

    /** A refusal's body says why; it becomes the PaymentException the payment page explains. */
    private fun toPaymentError(error: Throwable): Throwable {
        // Only a ResponseError's body is parsed. Any other error, or a null body, is returned
        // unchanged.
        val body = (error as? ResponseError)?.response ?: return error
        return try {
            val response = JsonUtils.fromJson(body, ConfirmOrderErrorResponse::class.java)
            // If the parser finds no payment error in the body, the original error is kept.
            paymentErrorParser.checkPaymentResponseForErrors(response) ?: error
        } catch (e: RuntimeException) {
            // A body that fails to parse as a RuntimeException is logged, and the original error
            // is returned instead of the parse failure.
            Timber.e(e)
            error
        }
    }

    /**
     * billingValueCents gets the same amount as paymentValueCents, and CardPin is sent as
     * cardHash. Connector parameters with null values are sent as empty strings; a null map stays
     * null.
     */
    private fun PartialPaymentApiModel.toPaymentInfo() = PaymentInfoEntity(
        cardNumber = CardNumber,
        cardType = CardType,
        cardExpiryMonth = CardExpiryMonth,
        cardExpiryYear = CardExpiryYear,
        cardCVC = CardCVC,
        cardHash = CardPin,
        memberId = MemberId,
        paymentToken = PaymentToken,
        paymentTokenType = PaymentTokenType,
        walletAccessToken = WalletAccessToken,
        paymentSystemId = PaymentSystemId,
        paymentTenderCategory = PaymentTenderCategory,
        paymentValueCents = PaymentValueCents,
        billingValueCents = PaymentValueCents,
        saveCardToWallet = SaveCardToWallet,
        paymentConnectorParameters = PaymentConnectorParameters?.map { NameValuePair(it.key, it.value.orEmpty()) }?.toMutableList()
    )

    companion object {
        // The token type requested from the payment API. It is the same string
        // BraintreePartialPayment sends as its token type.
        private const val BRAINTREE_TOKEN_TYPE = "Braintree"
    }
}
