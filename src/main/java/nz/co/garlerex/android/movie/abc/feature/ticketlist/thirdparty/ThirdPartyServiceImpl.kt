/*
 * Builds member-ticket validation requests for third-party loyalty cards, sends them through the
 * REST ticketing API, and reads or saves card numbers through the repository.
 * validateMemberTickets is the network path: getRequest fills a request from the current order
 * state and user session, and the reply becomes either the response or an error. Storing a card
 * depends on a ticketing setting that can turn remembering off.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import com.android.volley.NoConnectionError
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import nz.co.garlerex.android.framework.service.requests.MemberTicketTypeRequest
import nz.co.garlerex.android.framework.service.requests.ThirdPartyMemberCardRequest
import nz.co.garlerex.android.framework.service.requests.ValidateMemberTicketRequest
import nz.co.garlerex.android.framework.service.responses.ValidateMemberTicketResponse
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi

/**
 * All state comes from the injected providers when each method runs; the class keeps none of its
 * own between calls.
 */
class ThirdPartyServiceImpl @Inject constructor(
    private val restApi: IRestTicketingApi,
    private val repository: ThirdPartyLoyaltyCardRepository,
    private val orderState: OrderState,
    private val userSessionProvider: UserSessionProvider,
    private val ticketingSettings: TicketingSettings
) : ThirdPartyService {

    /**
     * Builds a request for one ticket type with the given quantity. Cinema, session and user
     * session are read when this runs, so the request reflects whatever order is current at that
     * moment.
     */
    private fun getRequest(
        ticket: TicketType,
        ticketCount: Int,
        cardNumber: String
    ): ValidateMemberTicketRequest {
        val request = ValidateMemberTicketRequest().apply {
            CinemaId = orderState.cinemaId
            SessionId = orderState.ticketingSessionId
            UserSessionId = userSessionProvider.storedUserSessionId
            TicketTypes = mutableListOf(
                MemberTicketTypeRequest().apply {
                    // A fee of 0 is sent as null rather than 0, so tickets without an override
                    // send none.
                    BookingFeeOverride =
                        if (ticket.bookingFeeOverridePriceCents == 0) null else ticket.bookingFeeOverridePriceCents
                    Qty = ticketCount
                    TicketTypeCode = ticket.ticketTypeCode
                    PriceInCents = ticket.priceInCents.toInt()
                    OptionalAreaCatSequence = 2
                    // A missing barcode is sent as an empty string, never null.
                    OptionalBarcode = ticket.optionalBarcode ?: ""
                    LoyaltyRecognitionId = ticket.loyaltyRecognitionId
                    ThirdPartyMemberScheme =
                        ThirdPartyMemberCardRequest().apply {
                            // Normalises the card before sending: it is upper-cased with the
                            // default locale, then every character at or below space is stripped
                            // from both ends, so " ab12\n" becomes "AB12".
                            MemberCard = cardNumber.toUpperCase().trim { it <= ' ' }
                        }
                }
            ).toTypedArray()
        }
        return request
    }

    /**
     * A null membership name yields an empty list. Otherwise the repository is read right away,
     * when this method is called, because Single.just takes an already computed value rather than
     * reading on subscribe.
     */
    override fun getSavedCardNumbers(thirdPartyMembershipName: String?): Single<List<String>> {
        return thirdPartyMembershipName?.let {
            Single.just(repository.getSavedCardNumbers(it))
        } ?: Single.just(emptyList())
    }

    override fun storeCard(
        cardNumber: String,
        thirdPartyMembershipName: String
    ): Completable {
        // The card is written synchronously here, before any caller subscribes. When the setting
        // disables remembering, nothing is written.
        if(!ticketingSettings.shouldDisableRememberThirdPartyTicketCardNumbers()) {
            repository.storeThirdPartyTicketCard(cardNumber, thirdPartyMembershipName)
        }
        // Completes whether or not the card was stored, so callers cannot tell the two cases
        // apart.
        return Completable.complete()
    }

    override fun validateMemberTickets(
        type: TicketType,
        ticketCount: Int,
        cardNumber: String
    ): Single<ValidateMemberTicketResponse> {
        // A reply counts as success only when Result is 0 and MemberTicketApprovals is present.
        // Any other reply becomes an error whose message is ErrorDescription, which may be null.
        // Volley's NoConnectionError is then mapped to ThirdPartyService.NetworkError. Every other
        // error passes through unchanged, including that rejection.
        return restApi.validateMemberTickets(getRequest(type, ticketCount, cardNumber))
            .flatMap { response ->
                if (response.Result == 0 && response.MemberTicketApprovals != null) {
                    Single.just(response)
                } else {
                    Single.error<ValidateMemberTicketResponse>(Throwable(response.ErrorDescription))
                }
            }
            .onErrorResumeNext { throwable ->
                when (throwable) {
                    is NoConnectionError -> Single.error<ValidateMemberTicketResponse>(ThirdPartyService.NetworkError())
                    else -> Single.error(throwable)
                }
            }
    }
}
