/*
 * Loads the ticket types on sale for a cinema session, keeps them in an in-memory cache per
 * session and pushes each session's current list to subscribers. getAvailableTicketsSingle reads
 * local storage first and falls back to the backend, which is either the mobile API or the legacy
 * REST service depending on the booking fee override feature flag. Backend results are expanded
 * into one entry per usable discount and given a service-fee override when that flag is off. Every
 * successful load goes through putTicketsForSession, which merges into the cache and emits on the
 * shared BehaviorSubject.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import io.reactivex.rxkotlin.subscribeBy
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

import timber.log.Timber
import nz.co.garlerex.android.movie.abc.feature.ticketlist.DiscountStorage
import nz.co.garlerex.android.movie.abc.feature.ticketlist.DiscountStorageModel
import io.reactivex.functions.BiFunction
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketTypeStorage
import unnamed.TicketTypeModel
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Single

class TicketTypeRepositoryImpl @Inject constructor(
    private val userSessionProvider: UserSessionProvider,
    private val connectivitySettings: ConnectivitySettings,
    private val featureManager: FeatureManager,
    private val restDataApi: IRestDataApi,
    private val mobileApi: MobileApi,
    private val ticketTypeStorage: TicketTypeStorage,
    private val loyaltyMemberStorage: LoyaltyMemberStorage,
    private val userSessionManager: UserSessionManager,
    private val paymentSettings: PaymentSettings,
    private val discountStorage: DiscountStorage
) : TicketTypeRepository {

    /**
     * Cached ticket types per session id. Entries are merged by putTicketsForSession, read by
     * getTicketType and dropped only by clear.
     */
    private var mTickets: java.util.HashMap<String, MutableList<TicketType>> = java.util.HashMap()
    /**
     * Ticket types keyed by uniqueTicketTypeId. The first entry stored for a key is kept, and
     * later ones with the same key are ignored.
     */
    private var mTicketTypes: java.util.HashMap<String, TicketType> = java.util.HashMap()

    /**
     * A BehaviorSubject replays the most recently emitted list to each new subscriber, so a late
     * screen still sees the last loaded session's tickets.
     */
    private val availableTickets: BehaviorSubject<List<TicketType>> = BehaviorSubject.create<List<TicketType>>()

    private fun broadcastTickets(ticketTypes: List<TicketType>) {
        getAvailableTickets().onNext(ticketTypes)
    }

    override fun putTicketsForSession(sessionId: String, newTicketTypes: List<TicketType>) {
        // Each incoming ticket is stamped with the given session id, so later matching and lookups
        // by session agree even if the source carried another id.
        val copyTicketTypesForSession = newTicketTypes.map { it.copy(sessionId = sessionId) }
        // When the session is already cached, this is the stored list itself and is changed in
        // place. Otherwise a new list is started.
        var ticketTypeUpdateList = mTickets.getOrElse(sessionId) { arrayListOf() }

        copyTicketTypesForSession.forEach { copyTicketType ->
            val existingTicket = ticketTypeUpdateList.find { oldTicketType ->
                oldTicketType.isTicketTypeSame(copyTicketType)
            }

            // Tickets matched by isTicketTypeSame are replaced, not duplicated. The replacement is
            // appended at the end, so a re-sent type moves to the end of the list.
            if (existingTicket == null) {
                ticketTypeUpdateList.add(copyTicketType)
            } else {
                ticketTypeUpdateList.remove(existingTicket)
                ticketTypeUpdateList.add(copyTicketType)
            }
        }

        // Put ticket type update list into ticket list map
        mTickets[sessionId] = ticketTypeUpdateList

        // Put all ticket types from newTicketTypes into ticket type map
        copyTicketTypesForSession.forEach { eachTicket ->
            if (!mTicketTypes.containsKey(eachTicket.uniqueTicketTypeId)) {
                mTicketTypes[eachTicket.uniqueTicketTypeId] = eachTicket
            }
        }
        // The non-null assertion holds because the entry for this session was just written above.
        broadcastTickets(mTickets[sessionId]!!)
    }

    override fun getAvailableTickets(): BehaviorSubject<List<TicketType>> {
        return availableTickets
    }

    /**
     * When forceRefresh is false, errors from either storage or the backend fallback in flatMap
     * reach onErrorResumeNext, which then makes one more backend call. Both branches finish by
     * caching and broadcasting the result, then return a copy of the list.
     */
    override fun getAvailableTicketsSingle(sessionId: String, cinemaId: String, forceRefresh: Boolean, maxTicketsAllowed: Int, isLoggedIn: Boolean): Single<List<TicketType>> {
        return if (forceRefresh) {
            getTicketListFromBackend(sessionId, cinemaId,maxTicketsAllowed, isLoggedIn)
                .doOnSuccess {
                    putTicketsForSession(sessionId, it)
                }
                .map { it.toList() }
        } else {
            // Tickets taken from storage skip discount expansion and the service-fee override,
            // which are only applied on the backend path.
            ticketTypeStorage.getTicketTypes(sessionId, cinemaId)
            .flatMap { results ->
                 if (results.isNotEmpty()) {
                     // An empty stored list counts as a cache miss, so the backend is asked
                     // instead.
                     Single.just<List<TicketType>>(results.map(::fromStorageModelToDomainTicketType))
                } else {
                    getTicketListFromBackend(sessionId, cinemaId, maxTicketsAllowed, isLoggedIn)
                }
            }
            .onErrorResumeNext { _: Throwable -> getTicketListFromBackend(sessionId, cinemaId, maxTicketsAllowed, isLoggedIn) }
            .doOnSuccess {
                putTicketsForSession(sessionId, it)
            }
            .map { it.toList() }
        }
    }

    /**
     * Maps a stored row to the domain type. The default-balance flag is recomputed from the
     * currently stored loyalty member, not read from the row. displayOrder reuses the stored
     * displaySequence.
     */
    private fun fromStorageModelToDomainTicketType(ticketTypeStorageModel: TicketTypeModel): TicketType {
        return ticketTypeStorageModel.run {
            TicketType(
                cinemaId = cinemaId,
                sessionId = sessionId,
                ticketTypeCode = ticketTypeCode,
                areaCategoryCode = areaCategoryCode,
                description = description,
                isPackageTicket = isPackageTicket,
                isRedemptionTicket = isRedemptionTicket,
                isComplimentaryTicket = isComplimentaryTicket,
                priceInCents = priceInCents,
                thirdPartyMembershipName = thirdPartyMembershipName,
                isThirdPartyMemberTicket = isThirdPartyMemberTicket,
                displaySequence = displaySequence,
                surchargeAmount = surchargeAmount,
                isAvailableForLoyaltyMembersOnly = isAvailableForLoyaltyMembersOnly,
                isAvailableAsLoyaltyRecognitionOnly = isAvailableAsLoyaltyRecognitionOnly,
                loyaltyRecognitionId = loyaltyRecognitionId,
                loyaltyBalanceTypeId = loyaltyBalanceTypeId,
                isDefaultLoyaltyBalanceType = isDefaultLoyaltyBalanceType(loyaltyBalanceTypeId),
                loyaltyQuantityAvailable = loyaltyQuantityAvailable,
                loyaltyPointsCost = loyaltyPointsCost,
                quantityAvailablePerOrder = quantityAvailablePerOrder,
                optionalBarcode = optionalBarcode,
                optionalBarcodePin = optionalBarcodePin,
                bookingFeeOverridePriceCents = bookingFeeOverridePriceCents,
                bookingFeeCents = bookingFeePriceInCents,
                displayOrder = displaySequence,
                showToNonMembers = showToNonLoyaltyMembers,
                isSubscriptionTicket = isSubscriptionTicket,
                subscriptionIds = subscriptionIds
            )
        }
    }

    /**
     * Returns false when there is no loyalty member, no balance of that type, or no isDefault
     * value.
     */
    private fun isDefaultLoyaltyBalanceType(balanceTypeId: String?): Boolean {
        val defaultBalanceType = loyaltyMemberStorage.loyaltyMember?.getBalance(balanceTypeId)
        return defaultBalanceType?.isDefault.orFalse()
    }

    /**
     * Zips the ticket list with a second read of the BOOKING_FEE_OVERRIDE flag and combines them
     * with processBookingFeeOverride. The zip only succeeds when both sources succeed. The first
     * source expands each fetched ticket into its discount variants using maxTicketsAllowed and
     * isLoggedIn.
     */
    private fun getTicketListFromBackend(sessionId: String, cinemaId: String, maxTicketsAllowed: Int, isLoggedIn: Boolean): Single<List<TicketType>> {
       return Single.zip(
           featureManager.getFeature(FeatureManager.FeatureType.BOOKING_FEE_OVERRIDE).flatMap { mobileApiFlag ->
               if (mobileApiFlag) {
                   getTicketListFromMobileApi(sessionId, cinemaId)
               } else {
                   getTicketListFromLegacyConnect(sessionId, cinemaId)
               }
           }
               .map {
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
    private fun processBookingFeeOverride(): BiFunction<List<TicketType>, Boolean, List<TicketType>> = BiFunction<List<TicketType>, Boolean, List<TicketType>> { tickets, bookingFeeOverrideEnabled ->
        tickets.map { ticketType ->
            if (!bookingFeeOverrideEnabled && paymentSettings.serviceFeeInCents > 0)
                    // Example: with the flag off and serviceFeeInCents at 150, every ticket gets
                    // bookingFeeOverridePriceCents 150. With the flag on, or a fee of 0, the
                    // tickets pass through unchanged.
                    ticketType.copy(bookingFeeOverridePriceCents = paymentSettings.serviceFeeInCents.toInt())
                else ticketType
        }
    }

    private fun getTicketListFromMobileApi(sessionId: String, cinemaId: String): Single<List<TicketType>> {
        // The request is built from the user session token that sendWithRetry hands to the lambda,
        // and it also asks for price calculations. The response is then checked, stored and mapped
        // inside map.
        return userSessionManager.sendWithRetry { userSessionToken ->
            mobileApi.getTicketsForSession(GetTicketsRequest(
                    cinemaId = cinemaId,
                    sessionId = sessionId,
                    userSessionId = userSessionToken.userSessionId,
                    loadSeatingPrecincts = true,
                    clientClass = connectivitySettings.clientClass,
                    loadPriceCalculations = true))
        }.map { getTicketsForSessionResponse ->
            if (getTicketsForSessionResponse.responseCode != ExtendedResultCode.OK) {
                getTicketsForSessionResponse.errorDescription?.let { Timber.e(it) }
                // Throwing inside map turns the Single into an error carrying the server's result
                // code and description.
                throw ServerError(getTicketsForSessionResponse.responseCode.value, getTicketsForSessionResponse.errorDescription)
            }

            val ticketsStorageModels = ArrayList<TicketTypeModel>().apply {
                // A null tickets list throws here, and that error also surfaces through the
                // Single. Tickets whose mapToModel returns null are left out.
                getTicketsForSessionResponse.tickets!!.forEach { ticketTypeMobileApi ->
                    ticketTypeMobileApi.mapToModel(sessionId)?.let {
                        add(it)
                    }
                }
            }

            // displaySequence is renumbered 0, 1, 2 and so on over the rows that were kept, so
            // skipped tickets leave no gaps.
            ticketsStorageModels.forEachIndexed { index, ticket ->
                ticket.displaySequence = index
            }

            // The domain list is mapped separately from the raw tickets and numbered by its own
            // position, with the member's default balance type id passed in.
            val ticketTypesDomainModel = getTicketsForSessionResponse.tickets!!.mapNotNull { ticketTypeMobileApi ->
                ticketTypeMobileApi.mapToDomain(sessionId, getDefaultBalanceTypeId())
            }.apply {
                forEachIndexed { index, ticketType ->
                    ticketType.displayOrder = index
                }
            }

            // Storing is fire-and-forget: the result does not wait for the insert, and an insert
            // failure is only logged.
            ticketTypeStorage.insertTicketTypes(ticketsStorageModels).subscribeBy(onError = { Timber.e(it) }, onComplete = {})

            //Store the discount codes to the local storage
            ticketTypesDomainModel.forEach {
                it.discountsAvailable?.run {
                    // Each ticket's discounts are stored tagged with that ticket's code, so they
                    // can be linked back to their ticket type.
                    discountStorage.addDiscounts(map { discount -> convertDiscountFromDomainModelToStorageModel(discount, it.ticketTypeCode) })
                }
            }
            ticketTypesDomainModel
        }
    }

    private fun convertDiscountFromDomainModelToStorageModel(discount: ItemDiscount, ticketTypeCode: String?): DiscountStorageModel {
        return DiscountStorageModel(
                discount.code,
                discount.description,
                discount.priceToUseInCents,
                discount.loyaltyPointsCost,
                discount.isLoyaltyOnly,
                discount.maxAvailable,
                ticketTypeCode)
    }

    private fun getTicketListFromLegacyConnect(sessionId: String, cinemaId: String): Single<List<TicketType>> {
        // When there is no order id, an empty string is sent as the user session id.
        val orderId = userSessionProvider.getOrderId() ?: ""
        val getTicketsRequest = GetTicketsRequest(
                cinemaId = cinemaId,
                sessionId = sessionId,
                userSessionId = orderId,
                loadSeatingPrecincts = true,
                clientClass = connectivitySettings.clientClass
                )

        return restDataApi.getTicketsForSession(getTicketsRequest)
                .map {
                    if (it.ResponseCode != ExtendedResultCode.OK) {
                        it.ErrorDescription?.let { Timber.e(it) }
                        throw ServerError(it.ResponseCode.value, it.ErrorDescription)
                    }
                    // This path sets no price calculation flag in the request. The default-balance
                    // flag is worked out per ticket from the stored loyalty member, and tickets
                    // whose mapToDomain returns null are dropped.
                    it.Tickets.mapNotNull { eachTicket ->
                        eachTicket.mapToDomain(isDefaultLoyaltyBalanceType(eachTicket.loyaltyBalanceTypeId))
                    }
                }
    }

    /**
     * Turns one ticket into the list of entries shown for it. A ticket with no discounts is
     * returned as is, and a ticket with a loyalty recognition id becomes a single entry with no
     * discounts. Otherwise there is one copy per usable, distinct discount, plus the plain ticket
     * at the end unless an unlimited discount was added.
     */
    private fun createTicketCopiesWithDiscounts(ticket: TicketType, maxTicketsAllowed: Int, hasLoyaltyProgramJoined: Boolean): List<TicketType> {
        if (ticket.discountsAvailable.isNullOrEmpty()) return listOf(ticket)

        val allTicketTypes = ArrayList<TicketType>().apply {
            //Use Loyalty Id to calculate the points to use
            if (!ticket.loyaltyRecognitionId.isNullOrEmpty()) {
                // The amount saved comes from the ticket's own loyalty price calculation rather
                // than from any discount.
                val savedPoints = ticket.loyaltyPriceCalculation?.amountSavedInCents

                val ticketTypeWithLoyaltyCents = ticket.copy(discountsAvailable = null, amountSavedInCents = savedPoints)

                this.add(ticketTypeWithLoyaltyCents)
                // Because apply is inline, this return leaves createTicketCopiesWithDiscounts with
                // the one-entry list, and no discount copies are made.
                return this
            }

            var mainTicketWithoutDiscountIsAdded = false

            ticket.discountsAvailable.forEach { discount ->
                if (!canApplyDiscountToTicket(ticket, discount, hasLoyaltyProgramJoined)) {
                    return@forEach
                }

                // Skips a discount whose copy matches one already added, so duplicate discounts
                // give one entry.
                val isDiscountSameAsAny = if (isNotEmpty()) {
                    any { eachTicket ->
                        eachTicket.isTicketTypeSame(ticket.copy(discount = discount))
                    }
                } else {
                    false
                }

                if (!isDiscountSameAsAny) {
                    // Each copy records the saving from that discount's own price calculation,
                    // which may be null.
                    val currentDiscountPaid = discount.priceCalculation?.amountSavedInCents

                    val ticketTypeWithDiscount = ticket.copy(discount = discount, amountSavedInCents = currentDiscountPaid)
                    add(ticketTypeWithDiscount)
                    // Adding ticket copy with discount
                    if (!mainTicketWithoutDiscountIsAdded && discount.isUnlimitedDiscount(maxTicketsAllowed)) {
                        // Example: for a 1500-cent ticket with discounts A at 1200 cents and B at
                        // 1500 cents, B is rejected and A is added. If A is not unlimited for
                        // maxTicketsAllowed, the result is [ticket with A, plain ticket].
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

    /**
     * The checks run in order and the first match rejects the discount. Only a discount that
     * passes every check gives a copy.
     */
    private fun canApplyDiscountToTicket(ticket: TicketType, discount: ItemDiscount, hasLoyaltyProgramJoined: Boolean) =
        when {
            // A discount that does not lower the price is not shown. An equal price counts as no
            // discount.
            discount.priceToUseInCents >= ticket.priceInCents -> false
            !hasLoyaltyProgramJoined && discount.isLoyaltyOnly -> false//If user is not logged in and the discount is mean only for loyalty members, ignore.
            discount.maxAvailable.orZero() == 0 -> false //If discount is marked as not available, ignore.
            discount.loyaltyPointsCost > 0 && discount.priceToUseInCents == 0 && ticket.isAvailableAsLoyaltyRecognitionOnly && ticket.loyaltyRecognitionId.isNullOrEmpty().not() -> false //If the new price is free and this ticket should be a recognition ticket, ignore discount.
            discount.loyaltyPointsCost > 0 && !discount.isDefaultBalanceType -> false //If the discount is for points, but not the default points balance, ignore.
            else -> true
        }

    /**
     * Only the two maps are reset. The BehaviorSubject keeps its last list, and new subscribers
     * still receive it.
     */
    override fun clear() {
        mTickets = java.util.HashMap()
        mTicketTypes = java.util.HashMap()
    }

    /**
     * Looks only in the in-memory cache. Returns null when the session has not been loaded or no
     * entry matches the code, recognition id and discount code.
     */
    override fun getTicketType(sessionId: String, ticketTypeCode: String, loyaltyRecognitionId: String?, discountCode: String?): TicketType? =
        mTickets[sessionId]?.find { it.isTicketTypeSame(ticketTypeCode, loyaltyRecognitionId, discountCode) }

    /**
     * Gives the id of the member's default balance type, or null when there is no
     * loyalty member or no such balance.
     */
    private fun getDefaultBalanceTypeId() = loyaltyMemberStorage.loyaltyMember?.balanceList?.firstOrNull { it.isDefault }?.balanceTypeID

}
