/*
 * Looks up, validates, adds and removes cinema vouchers through the ticketing and data REST APIs,
 * and turns the replies into domain models or voucher-specific exceptions. Barcode lookups go
 * through getTicketsForBarcodeForMember, which wraps the call in the user session retry only when
 * a loyalty member is logged in. The lookup then turns an empty ticket list and a non-OK result
 * into different exceptions. V1 validation sends an AddTicketsRequest tied to the session
 * manager's current order id and maps extended result codes to exceptions. V2 calls the newer data
 * API and reduces its reply to ticket type codes and a remaining-redemptions count.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import com.google.inject.Inject

import java.util.regex.Pattern

import nz.co.garlerex.android.framework.service.requests.AddTicketsRequest
import nz.co.garlerex.android.framework.service.requests.RemoveTicketsRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherRequest
import nz.co.garlerex.android.framework.service.requests.ValidateTicketVoucherTicketTypeEntity
import nz.co.garlerex.android.framework.service.responses.GetTicketsForBarcodeResponse
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.order.Order
import nz.co.garlerex.android.movie.abc.feature.order.toDomain
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.feature.ticketlist.mapToDomain
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithUserSessionIdRetry
import nz.co.garlerex.android.movie.abc.service.restdata.IRestDataApi
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2Api
import nz.co.garlerex.android.movie.abc.service.restdata.params.GetTicketsForBarcodeParams
import nz.co.garlerex.android.movie.abc.service.restticketing.IRestTicketingApi
import nz.co.garlerex.android.movie.abc.service.tasks.RequestFactory
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.GeneralConnectionError

import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketRemoval
import io.reactivex.SingleOnSubscribe
import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherTicketType
import io.reactivex.Single

class VoucherRepositoryImpl @Inject constructor(
    private val restDataApi: IRestDataApi,
    private val restDataV2Api: RestDataV2Api,
    private val connectivitySettings: ConnectivitySettings,
    private val restTicketingApi: IRestTicketingApi,
    private val userSessionManager: UserSessionManager,
    private val loyaltyMemberStorage: LoyaltyMemberStorage
) : VoucherRepository {

    /**
     * The session id of the removal is the trailing number of the indexing session id.
     */
    private fun buildVoucherTicketRemovalArray(
        ticketId: String,
        indexingSessionId: String
    ): Array<VoucherTicketRemoval> {
        val removalObj = VoucherTicketRemoval()
        removalObj.Tickets = arrayOf(ticketId)

        // The greedy ".+" backtracks to the last hyphen that is followed by digits, so
        // "abc-12-345" captures "345". find() also accepts digits followed by other text, so
        // "x-12ab" captures "12". A leading hyphen cannot match, because ".+" needs at least one
        // character before it.
        val pattern = Pattern.compile(".+\\-(\\d+)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(indexingSessionId)

        // With no match, SessionId is left as VoucherTicketRemoval's default.
        if (matcher.find()) {
            removalObj.SessionId = matcher.group(1)
        }

        removalObj.PackageTicketIds = arrayOf()

        // Each removal request carries exactly one ticket, with no package ticket ids.
        return arrayOf(removalObj)
    }

    private fun createAddTicketsRequest(
        barcode: String,
        pin: String?,
        sessionId: String,
        cinemaId: String,
        areaCategoryCode: String?
    ): AddTicketsRequest {
        // The cast assumes RequestFactory returns an AddTicketsRequest when given that class.
        return (RequestFactory.create(AddTicketsRequest::class.java, connectivitySettings) as AddTicketsRequest).apply {
            CinemaId = cinemaId
            ExcludeAreasWithoutTickets = false
            IncludeAllSeatPriorities = true
            IncludeSeatNumbers = true
            ProcessOrderValue = true
            ReturnOrder = true
            SessionId = sessionId
            SkipAutoAllocation = false
            // A single voucher entry with quantity one, built from the barcode, pin and area
            // category code.
            TicketTypes = getVoucherTicketsForValidation(barcode, pin, areaCategoryCode)
            // The order id is read when the request is built, so it ties the request to whatever
            // order the session manager holds at that moment.
            UserSessionId = userSessionManager.orderId
            UserSelectedSeatingSupported = true
            ReturnSeatData = false
        }
    }

    /**
     * removeVoucher calls this with the order session id it receives inside the session-id retry
     * block.
     */
    fun createRemoveTicketsRequest(
        ticketId: String,
        indexingSessionId: String,
        userSessionId: String
    ): RemoveTicketsRequest = (RequestFactory.create(RemoveTicketsRequest::class.java, connectivitySettings) as RemoveTicketsRequest).apply {
        ReturnOrder = true
        TicketRemovals = buildVoucherTicketRemovalArray(ticketId, indexingSessionId)
        UserSessionId = userSessionId
    }

    private fun createTicketsForBarcodeParams(
        barcode: String,
        sessionId: String,
        cinemaId: String,
        orderSessionId: String? = null
    ): GetTicketsForBarcodeParams {
        return GetTicketsForBarcodeParams(
            cinemaId,
            sessionId,
            barcode,
            orderSessionId
        )
    }

    /**
     * Logged-in members go through sendWithRetry, so the lookup carries the session's
     * orderSessionId. Guests send the lookup directly, with a null order session id.
     */
    private fun getTicketsForBarcodeForMember(
        barcode: String,
        sessionId: String,
        cinemaId: String
    ): Single<GetTicketsForBarcodeResponse> = if (loyaltyMemberStorage.isMemberLoggedIn()) {
        userSessionManager.sendWithRetry {
            restDataApi.getTicketsForBarcode(
                createTicketsForBarcodeParams(barcode, sessionId, cinemaId, it.orderSessionId)
            )
        }
    } else {
        restDataApi.getTicketsForBarcode(
            createTicketsForBarcodeParams(barcode = barcode, sessionId = sessionId, cinemaId = cinemaId)
        )
    }

    private fun getVoucherTicketsForValidation(
        barcode: String,
        pin: String?,
        areaCategoryCode: String?
    ): Array<VoucherTicketType> {
        return arrayOf(
            VoucherTicketType().apply {
                Qty = 1
                OptionalBarcode = barcode
                OptionalAreaCategoryCode = areaCategoryCode
                OptionalBarcodePin = pin
            }
        )
    }

    /**
     * Gives false when no member is logged in, when the member has no matching balance, or when
     * that balance's isDefault is null.
     */
    private fun isDefaultLoyaltyBalanceType(balanceTypeId: String?): Boolean {
        val balanceType = loyaltyMemberStorage.loyaltyMember?.getBalance(balanceTypeId)
        return balanceType?.isDefault.orFalse()
    }

    override fun getTicketsForBarcode(
        barcode: String,
        sessionId: String,
        cinemaId: String
    ) = getTicketsForBarcodeForMember(barcode, sessionId, cinemaId)
        .onErrorResumeNext {
            if (it is VolleyError) {
                Single.error<GetTicketsForBarcodeResponse>(GeneralConnectionError())
            } else {
                Single.error<GetTicketsForBarcodeResponse>(VoucherGeneralException())
            }
        }
        .flatMap {
            val responseTickets = it.tickets
            // An OK result with an empty list means vouchers are disallowed for the session.
            // Otherwise each ticket is mapped with its own loyalty-default flag, and mapNotNull
            // drops entries whose mapping yields null.
            if (it.result == ResultCode.OK && responseTickets != null) {
                if (responseTickets.isEmpty()) {
                    Single.error<List<TicketType>>(VouchersDisallowedException())
                } else {
                    Single.just(responseTickets.mapNotNull { response ->
                        response.mapToDomain(isDefaultLoyaltyBalanceType(response.loyaltyBalanceTypeId))
                    })
                }
            } else {
                // Reached when the result is not OK or the tickets list is null.
                Single.error<List<TicketType>>(VoucherNotValidException())
            }
        }

    /**
     * The ticket removal response is discarded by ignoreElement, so callers only learn whether the
     * removal completed or failed.
     */
    override fun removeVoucher(ticketId: String, indexingSessionId: String): Completable =
        userSessionManager.sendWithUserSessionIdRetry {
            // Single.create defers building the request until subscription, using the
            // orderSessionId handed to this block.
            val request =
                Single.create<RemoveTicketsRequest>(SingleOnSubscribe { e ->
                    e.onSuccess(createRemoveTicketsRequest(ticketId, indexingSessionId, it.orderSessionId))
                })

            request.flatMap { restTicketingApi.removeTicket(it) }
        }
        .ignoreElement()

    override fun validateTicketVoucherV1(
        barcode: String,
        pin: String?,
        sessionId: String,
        cinemaId: String,
        areaCategoryCode: String?
    ): Single<Order> {
        // The request is built eagerly when this method is called, not when the Single is
        // subscribed. The final onErrorResumeNext passes VoucherException errors through and turns
        // every other failure into GeneralConnectionError.
        val request = createAddTicketsRequest(barcode, pin, sessionId, cinemaId, areaCategoryCode)
        return asRx { restTicketingApi.addTickets(request) }
            .flatMap { response ->
                when {
                    // The bad-data check runs first. A bad-data response with
                    // NumberOfVoucherRedemptionsExceeded becomes
                    // VoucherMaxRedemptionsExceededException through toException. The same code on
                    // a response that passes this check becomes VoucherDuplicateException instead.
                    restTicketingApi.isBadData(response) -> Single.error<Order>((response.ExtendedResultCode.toException()))
                    response.ExtendedResultCode == ExtendedResultCode.NumberOfVoucherRedemptionsExceeded
                    -> Single.error<Order>(VoucherDuplicateException())
                    else -> Single.just(response.Order.toDomain())
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                when (throwable) {
                    is VoucherException -> Single.error<Order>(throwable)
                    else -> Single.error<Order>(GeneralConnectionError())
                }
            }
    }

    /**
     * A null ticketTypes list becomes an empty list, null codes are dropped, and a null
     * redemptions count becomes 0.
     */
    override fun validateTicketVoucherV2(barcode: String, pin: String?, sessionId: String, cinemaId: String): Single<TicketVoucherValidationModel> {
        val request = ValidateTicketVoucherRequest(barcode, pin, sessionId, cinemaId)
        return restDataV2Api.validateTicketVoucher(request)
            .map {
                TicketVoucherValidationModel(
                    it.ticketTypes?.mapNotNull(ValidateTicketVoucherTicketTypeEntity::ticketTypeCode) ?: emptyList(),
                    it.numberOfRedemptionsRemaining ?: 0)
            }
    }

    /**
     * Any extended result code without its own branch maps to VoucherGeneralException.
     */
    private fun ExtendedResultCode.toException(): Exception {
        return when (this) {
            ExtendedResultCode.VoucherNotValid -> VoucherNotValidException()
            ExtendedResultCode.VoucherPinIncorrect -> VoucherPinIncorrectException()
            ExtendedResultCode.VoucherPinRequired -> VoucherPinRequiredException()
            ExtendedResultCode.VouchersDisallowed -> VouchersDisallowedException()
            ExtendedResultCode.DuplicateVoucher -> VoucherDuplicateException()
            ExtendedResultCode.NumberOfVoucherRedemptionsExceeded -> VoucherMaxRedemptionsExceededException()
            else -> VoucherGeneralException()
        }
    }
}
