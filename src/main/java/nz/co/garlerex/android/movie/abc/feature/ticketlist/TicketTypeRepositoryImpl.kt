package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.UserSessionProvider
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.service.ServerError
import nz.co.garlerex.android.movie.abc.service.restdata.IRestDataApi
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode
import nz.co.garlerex.android.movie.mobileApi.models.GetTicketsRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi

import unnamed.cq3
import unnamed.ip2
import unnamed.ke3
import unnamed.le3
import unnamed.of2
import unnamed.on2
import unnamed.oe3
import unnamed.pe3
import unnamed.sn2
import unnamed.tl2
import unnamed.ze2

class TicketTypeRepositoryImpl @Inject constructor(
    private val userSessionProvider: UserSessionProvider,
    private val connectivitySettings: ConnectivitySettings,
    private val featureManager: FeatureManager,
    private val restDataApi: IRestDataApi,
    private val mobileApi: MobileApi,
    private val ticketTypeStorage: oe3,
    private val loyaltyMemberStorage: LoyaltyMemberStorage,
    private val userSessionManager: UserSessionManager,
    private val paymentSettings: PaymentSettings,
    private val discountStorage: ke3
) : TicketTypeRepository {

    private var mTickets: java.util.HashMap<String, MutableList<TicketType>> = java.util.HashMap()
    private var mTicketTypes: java.util.HashMap<String, TicketType> = java.util.HashMap()

    private val availableTickets: sn2<List<TicketType>> = sn2<List<TicketType>>()

    private fun broadcastTickets(ticketTypes: List<TicketType>) {
        getAvailableTickets().onNext(ticketTypes)
    }

    /**
     * Merges the incoming tickets into the session list. A ticket that matches one by
     * isTicketTypeSame takes its place at the end of the list, and new ones are appended. The
     * merged list is then broadcast.
     */
    override fun putTicketsForSession(sessionId: String, newTicketTypes: List<TicketType>) {
        // Stamps each copy with the given sessionId, so tickets from any source end up filed under
        // the session they were requested for.
        val copyTicketTypesForSession = newTicketTypes.map { it.copy(sessionId = sessionId) }
        var ticketTypeUpdateList = mTickets.getOrElse(sessionId) { arrayListOf() }

        copyTicketTypesForSession.forEach { copyTicketType ->
            val existingTicket = ticketTypeUpdateList.find { oldTicketType ->
                oldTicketType.isTicketTypeSame(copyTicketType)
            }

            if (existingTicket == null) {
                ticketTypeUpdateList.add(copyTicketType)
            } else {
                // Remove then add, rather than replacing in place, so an updated ticket moves to
                // the end of the list.
                ticketTypeUpdateList.remove(existingTicket)
                ticketTypeUpdateList.add(copyTicketType)
            }
        }

        // Put ticket type update list into ticket list map
        mTickets[sessionId] = ticketTypeUpdateList

        // Put all ticket types from newTicketTypes into ticket type map
        copyTicketTypesForSession.forEach { eachTicket ->
            if (!mTicketTypes.containsKey(eachTicket.uniqueTicketTypeId)) {
                // The first ticket stored for a uniqueTicketTypeId is kept. Later puts with the
                // same id do not overwrite it.
                mTicketTypes[eachTicket.uniqueTicketTypeId] = eachTicket
            }
        }
        // Safe to use !! here because the entry was just written above.
        broadcastTickets(mTickets[sessionId]!!)
    }

    override fun getAvailableTickets(): sn2<List<TicketType>> {
        return availableTickets
    }

    /**
     * With forceRefresh, storage is skipped. Without it, cached rows are used. An empty cache or a
     * storage error falls back to the backend. Either way the result is merged and broadcast
     * before it is returned.
     */
    override fun getAvailableTicketsSingle(sessionId: String, cinemaId: String, forceRefresh: Boolean, maxTicketsAllowed: Int, isLoggedIn: Boolean): ze2<List<TicketType>> {
        return if (forceRefresh) {
            getTicketListFromBackend(sessionId, cinemaId,maxTicketsAllowed, isLoggedIn)
                .i {
                    putTicketsForSession(sessionId, it)
                }
                .n { ip2.J(it) }
        } else {
            ticketTypeStorage.a(sessionId, cinemaId)
            .k { results ->
                 if (results.isNotEmpty()) {
                     tl2<List<TicketType>>(results.map(::fromStorageModelToDomainTicketType))
                } else {
                    getTicketListFromBackend(sessionId, cinemaId, maxTicketsAllowed, isLoggedIn)
                }
            }
            .p { getTicketListFromBackend(sessionId, cinemaId, maxTicketsAllowed, isLoggedIn) }
            .i {
                putTicketsForSession(sessionId, it)
            }
            .n { ip2.J(it) }
        }
    }

    private fun fromStorageModelToDomainTicketType(ticketTypeStorageModel: pe3): TicketType {
        return ticketTypeStorageModel.run {
            TicketType(
                ticketTypeCode = v,
                sessionId = u,
                ticketTypeDescription = a,
                secondaryTicketTypeDescription = b,
                seatingPreferenceTypeCode = c,
                isAvailableAsLoyaltyRecognitionOnly = d,
                isWalletCredit = e,
                isFixedPrice = f,
                priceInCents = g,
                loyaltyRecognitionId = h,
                isPackageTicket = i,
                discountPriceInCents = j_2,
                isRedemptionTicket = k,
                isComplimentaryTicket = l,
                posProductId = m,
                loyaltyBalanceTypeId = n,
                isDefaultLoyaltyBalance = isDefaultLoyaltyBalanceType(n),
                priceToPayInCents = o,
                loyaltyPointsCost = p,
                ticketsRequired = q,
                convertedFromLoyaltyTicketTypeId = r,
                loyaltyTicketTypeId = s,
                serviceFeeOverride = t,
                isFreeSeatingPrecinctOnly = z,
                seatingPrecinctIds = A
            )
        }
    }

    private fun isDefaultLoyaltyBalanceType(balanceTypeId: String?): Boolean {
        val defaultBalanceType = loyaltyMemberStorage.loyaltyMember?.b(balanceTypeId)
        return defaultBalanceType?.f.orFalse()
    }

    private fun getTicketListFromBackend(sessionId: String, cinemaId: String, maxTicketsAllowed: Int, isLoggedIn: Boolean): ze2<List<TicketType>> {
       // Combines the feature flag with the ticket list so that processBookingFeeOverride can see
       // both the tickets and whether booking fee override is enabled.
       return ze2.z(
           featureManager.getFeature(FeatureManager.FeatureType.BOOKING_FEE_OVERRIDE).k { mobileApiFlag ->
               if (mobileApiFlag) {
                   getTicketListFromMobileApi(sessionId, cinemaId)
               } else {
                   getTicketListFromLegacyConnect(sessionId, cinemaId)
               }
           }
               .n {
                // Each backend ticket can expand into several tickets, one for each usable
                // discount, before any fee override is applied.
                it.flatMap { createTicketCopiesWithDiscounts(it, maxTicketsAllowed, isLoggedIn) }
            },
           featureManager.getFeature(FeatureManager.FeatureType.BOOKING_FEE_OVERRIDE),
           processBookingFeeOverride())
    }

    /**
     * When booking fee override is unavailable and a service fee is configured,
     * each ticket gets the configured service fee as its override.
     * Otherwise the tickets are kept as they are.
     */
    private fun processBookingFeeOverride(): of2<List<TicketType>, Boolean, List<TicketType>> = of2<List<TicketType>, Boolean, List<TicketType>> { tickets, bookingFeeOverrideEnabled ->
        tickets.map { ticketType ->
            if (!bookingFeeOverrideEnabled && paymentSettings.serviceFeeInCents > 0)
                    ticketType.copy(serviceFeeOverride = paymentSettings.serviceFeeInCents)
                else ticketType
        }
    }

    private fun getTicketListFromMobileApi(sessionId: String, cinemaId: String): ze2<List<TicketType>> {
        return userSessionManager.sendWithRetry { userSessionToken ->
            mobileApi.getTicketsForSession(GetTicketsRequest(
                    cinemaId = cinemaId,
                    sessionId = sessionId,
                    userSessionId = userSessionToken.userSessionId,
                    loadSeatingPrecincts = true,
                    clientClass = connectivitySettings.clientClass,
                    loadPriceCalculations = true))
        }.n { getTicketsForSessionResponse ->
            if (getTicketsForSessionResponse.responseCode != ExtendedResultCode.OK) {
                getTicketsForSessionResponse.errorDescription?.let { cq3.d.e(it) }
                // A non-OK response is turned into a ServerError, which fails the stream; nothing
                // is stored in that case.
                throw ServerError(getTicketsForSessionResponse.responseCode.value, getTicketsForSessionResponse.errorDescription)
            }

            val ticketsStorageModels = ArrayList<pe3>().apply {
                getTicketsForSessionResponse.tickets!!.forEach { ticketTypeMobileApi ->
                    mapToModel(ticketTypeMobileApi, sessionId)?.let {
                        add(it)
                    }
                }
            }

            // Storage rows get their position in the response as their order, so a later read from
            // the cache keeps the server's ordering.
            ticketsStorageModels.forEachIndexed { index, ticket ->
                ticket.w = index
            }

            val ticketTypesDomainModel = getTicketsForSessionResponse.tickets!!.mapNotNull { ticketTypeMobileApi ->
                mapToDomain(ticketTypeMobileApi, sessionId, getDefaultBalanceTypeId())
            }.apply {
                // displayOrder is the position after tickets that fail mapping are dropped, so the
                // numbers stay contiguous from 0.
                forEachIndexed { index, ticketType ->
                    ticketType.displayOrder = index
                }
            }

            // Runs the storage write without waiting for it. A failure is only logged, and the
            // tickets are still returned.
            on2.a(ticketTypeStorage.b(ticketsStorageModels), { cq3.d.e(it) }, {})

            //Store the discount codes to the local storage
            ticketTypesDomainModel.forEach {
                it.discountsAvailable?.run {
                    discountStorage.a(map { discount -> convertDiscountFromDomainModelToStorageModel(discount, it.ticketTypeCode) })
                }
            }
            ticketTypesDomainModel
        }
    }

    private fun convertDiscountFromDomainModelToStorageModel(discount: ItemDiscount, ticketTypeCode: String?): le3 {
        return le3(
                discount.code,
                discount.description,
                discount.priceToUseInCents,
                discount.loyaltyPointsCost,
                discount.isLoyaltyOnly,
                discount.maxAvailable,
                ticketTypeCode)
    }

    private fun getTicketListFromLegacyConnect(sessionId: String, cinemaId: String): ze2<List<TicketType>> {
        // When there is no order id, an empty user session id is sent.
        val orderId = userSessionProvider.getOrderId() ?: ""
        val getTicketsRequest = GetTicketsRequest(
                cinemaId = cinemaId,
                sessionId = sessionId,
                userSessionId = orderId,
                loadSeatingPrecincts = true,
                clientClass = connectivitySettings.clientClass
                )

        return restDataApi.getTicketsForSession(getTicketsRequest)
                .n {
                    if (it.ResponseCode != ExtendedResultCode.OK) {
                        it.ErrorDescription?.let { cq3.d.e(it) }
                        throw ServerError(it.ResponseCode.value, it.ErrorDescription)
                    }
                    it.Tickets.mapNotNull { eachTicket ->
                        eachTicket.mapToDomain(isDefaultLoyaltyBalanceType(eachTicket.loyaltyBalanceTypeId))
                    }
                }
    }

    private fun createTicketCopiesWithDiscounts(ticket: TicketType, maxTicketsAllowed: Int, hasLoyaltyProgramJoined: Boolean): List<TicketType> {
        if (ticket.discountsAvailable.isNullOrEmpty()) return listOf(ticket)

        val allTicketTypes = ArrayList<TicketType>().apply {
            //Use Loyalty Id to calculate the points to use
            if (!ticket.loyaltyRecognitionId.isNullOrEmpty()) {
                val savedPoints = ticket.loyaltyPriceCalculation?.amountSavedInCents

                val ticketTypeWithLoyaltyCents = ticket.copy(discountsAvailable = null, amountSavedInCents = savedPoints)

                this.add(ticketTypeWithLoyaltyCents)
                // Returns from the whole function, not just from apply, so allTicketTypes is never
                // assigned on this path.
                return this
            }

            var mainTicketWithoutDiscountIsAdded = false

            ticket.discountsAvailable.forEach { discount ->
                if (!canApplyDiscountToTicket(ticket, discount, hasLoyaltyProgramJoined)) {
                    return@forEach
                }

                // Skips a discount whose ticket copy matches one already in the list, so repeated
                // discount entries make only one ticket.
                val isDiscountSameAsAny = if (isNotEmpty()) {
                    any { eachTicket ->
                        eachTicket.isTicketTypeSame(ticket.copy(itemDiscount = discount))
                    }
                } else {
                    false
                }

                if (!isDiscountSameAsAny) {
                    val currentDiscountPaid = discount.priceCalculation?.amountSavedInCents

                    val ticketTypeWithDiscount = ticket.copy(itemDiscount = discount, amountSavedInCents = currentDiscountPaid)
                    add(ticketTypeWithDiscount)
                    // Adding ticket copy with discount
                    if (!mainTicketWithoutDiscountIsAdded && discount.isUnlimitedDiscount(maxTicketsAllowed)) {
                        mainTicketWithoutDiscountIsAdded = true // An unlimited discount replaces the main ticket without discount
                    }
                }
            }
            if (!mainTicketWithoutDiscountIsAdded) {
                add(ticket) // Adding main ticket without discount
            }
        }
        return allTicketTypes
    }

    private fun canApplyDiscountToTicket(ticket: TicketType, discount: ItemDiscount, hasLoyaltyProgramJoined: Boolean) =
        when {
            // A discount that costs as much as the full price or more saves nothing, so it is
            // skipped.
            discount.priceToUseInCents >= ticket.priceInCents -> false
            !hasLoyaltyProgramJoined && discount.isLoyaltyOnly -> false//If user is not logged in and the discount is mean only for loyalty members, ignore.
            discount.maxAvailable.orZero() == 0 -> false //If discount is marked as not available, ignore.
            // A free points discount on a recognition-only ticket with a recognition id is
            // skipped, since that ticket is sold through recognition instead.
            discount.loyaltyPointsCost > 0 && discount.priceToUseInCents == 0 && ticket.isAvailableAsLoyaltyRecognitionOnly && ticket.loyaltyRecognitionId.isNullOrEmpty().not() -> false //If the new price is free and this ticket should be a recognition ticket, ignore discount.
            discount.loyaltyPointsCost > 0 && !discount.isDefaultBalanceType() -> false //If the discount is for points, but not the default points balance, ignore.
            else -> true
        }

    override fun clear() {
        // Replaces the maps instead of clearing them. Any lists already handed out or broadcast
        // are left unchanged.
        mTickets = java.util.HashMap()
        mTicketTypes = java.util.HashMap()
    }

    override fun getTicketType(sessionId: String, ticketTypeCode: String, discountCode: String?, loyaltyRecognitionId: String?): TicketType? =
        mTickets[sessionId]?.find { it.isTicketTypeSame(ticketTypeCode, discountCode, loyaltyRecognitionId) }

    /**
     * Gives the id of the member's balance type whose f flag is true, or null when there is no
     * loyalty member or no such balance.
     */
    private fun getDefaultBalanceTypeId() = loyaltyMemberStorage.loyaltyMember?.g?.firstOrNull { it.f == true }?.a

}
