package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMemberSubscriptionStatus
import unnamed.TicketCategory

class TicketTypeListBuilderImpl @Inject constructor(
    private val loyaltyMemberStorage: LoyaltyMemberStorage,
    private val settings: AppSettings,
    private val orderState: OrderState
) : TicketTypeListBuilder {

    /**
     * Filters server ticket types down to the ones this user may buy, converts them and sorts
     * them; types without a description are dropped during conversion.
     */
    override fun getTicketList(serverTickets: List<TicketType>): List<NewTicketType> {
        // Built from the full unfiltered list so packages can be checked against every redemption
        // ticket code, even ones filtered out later.
        val redemptionTicketCodes = buildRedemptionSet(serverTickets)

        // Whether any ticket is only available to loyalty members; signed-in members
        // may then have the other tickets hidden, depending on the app settings
        val containsMemberTicket = serverTickets.any { it.isAvailableForLoyaltyMembersOnly }

        return serverTickets.filter {
            when {
                // Packages containing a redemption ticket are hidden unless they are third-party
                // member tickets; a null flag counts as false.
                hasRedemptionTicketsInPackage(it, redemptionTicketCodes)
                        && !it.isThirdPartyMemberTicket.orFalse() -> false
                !isAvailableForThisMember(it, containsMemberTicket) -> false
                // Vouchers need a recognition id to be shown.
                it.isVoucher && it.loyaltyRecognitionId.isNullOrEmpty() -> false
                else -> true
            }
        }.filter {
            // Seat-first ordering limits tickets to the selected seats' area categories.
            availableForAreaCategories(it) && isNotComplimentaryTicket(it)
        }.filterNot {
            isNoneValidSubscriptionTicket(it)
                    || isInvalidRecognitionOnlyTicketForLoggedMember(it)
        }.mapNotNull { convertToNewTicket(it) }
            .let { sortTickets(it) }
    }

    private fun availableForAreaCategories(type: TicketType): Boolean {
        // Outside seat-first ordering every area category is accepted.
        if (orderState.isSeatFirstOrdering) {
            // Check if it is available for any of the selected seats
            val categories = orderState.selectedSeats.selectedSeats?.map { it.AreaCategoryCode }

            // A null seat list counts as no match, so the ticket is hidden.
            if (categories?.contains(type.areaCategoryCode) != true) {
                return false
            }
        }

        return true
    }

    private fun buildRedemptionSet(
        fullList: List<TicketType>
    ): Set<String> {
        return fullList
            .filter { it.isRedemptionTicket }
            .map { it.ticketTypeCode }
            .toSet()
    }

    private fun convertToNewTicket(type: TicketType): NewTicketType? {
        return NewTicketType(
            ticketTypeCode = type.ticketTypeCode,
            description = type.description ?: return null,
            longDescription = type.longDescription,
            quantityAvailable = getMaxQuantity(type),
            isThirdPartyTicket = type.isThirdPartyMemberTicket.orFalse(),
            breakdown = getPriceBreakdown(type),
            barcode = type.optionalBarcode,
            loyaltyRecognitionId = type.loyaltyRecognitionId,
            loyaltyBalanceTypeId = type.loyaltyBalanceTypeId,
            isDefaultLoyaltyBalanceType = type.isDefaultLoyaltyBalanceType,
            isRedemptionTicket = type.isRedemptionTicket,
            showToNonMember = showToNonMember(type),
            isSubscriptionTicket = type.isSubscriptionTicket,
            displaySequence = type.displaySequence.orZero(),
            discount = type.discount,
            loyaltyPriceCalculation = type.loyaltyPriceCalculation,
            savedInCents = type.amountSavedInCents
        )
    }

    private fun sortTickets(list: List<NewTicketType>): List<NewTicketType> {
        // Sort order is display sequence, then effective money, then points, then description
        // ignoring case; the discounted price wins over the full price when present.
        val byDisplaySequence = compareBy<NewTicketType> { it.displaySequence }

        val byCents = byDisplaySequence.thenBy {
            it.breakdown.discountedPrice?.money ?: it.breakdown.fullPrice.money
        }

        val byPoints = byCents.thenBy {
            it.breakdown.discountedPrice?.points ?: it.breakdown.fullPrice.points
        }

        // Null points sort before any value, as Kotlin's nullable comparison puts null first.
        val byName = byPoints.thenBy(String.CASE_INSENSITIVE_ORDER) { it.description }

        return list.sortedWith(byName)
    }

    /**
     *  Non-members only see member-only tickets when those are flagged to be shown to
     *  non-members and loyalty is enabled.
     *  Signed-in members have the other tickets hidden when member-only tickets exist and
     *  the app settings ask to show only member tickets.
     */
    private fun isAvailableForThisMember(type: TicketType, hasMemberOnlyTickets: Boolean): Boolean {
        // A signed-in member always sees member-only tickets.
        if (loyaltyMemberStorage.isMemberLoggedIn) {
            if (type.isAvailableForLoyaltyMembersOnly) {
                return true
            }

            // When the member has any tickets with an IsAvailableForLoyaltyMembersOnly type
            // then hide all other tickets unless explicitly told by the app settings
            return !settings.showOnlyMemberTicketsWhenSignedIn || !hasMemberOnlyTickets
        } else if (type.isAvailableForLoyaltyMembersOnly) {
            return type.showToNonMembers && settings.loyaltyEnabled
        }

        return true
    }

    private fun hasRedemptionTicketsInPackage(
        type: TicketType,
        redemptionSet: Set<String>
    ): Boolean {
        // A null or empty package content counts as having no redemption ticket.
        return type.packageContent
            ?.tickets
            ?.takeUnless { it.isEmpty() }
            ?.any { redemptionSet.contains(it.ticketTypeCode) }
            ?: false
    }

    /**
     * Recognition-only tickets are invalid for a signed-in member
     * when they carry no `LoyaltyRecognitionId`.
     */
    private fun isInvalidRecognitionOnlyTicketForLoggedMember(type: TicketType): Boolean {
        return loyaltyMemberStorage.isMemberLoggedIn
                && type.isAvailableAsLoyaltyRecognitionOnly
                && type.loyaltyRecognitionId.isNullOrEmpty()
    }

    private fun isNoneValidSubscriptionTicket(type: TicketType): Boolean {
        if (!type.isSubscriptionTicket) {
            return false
        }

        // Without member details there is no valid subscription
        val member = loyaltyMemberStorage.loyaltyMember
        // A member with no card number counts as having no valid subscription.
        if (member?.cardNumber == null) {
            return true
        }

        // A missing current subscription, or one with a null status, also hides the ticket.
        val memberSubscription = member.subscriptions
            ?.current
            ?.takeIf { it.status != null }
            ?: return true

        // Subscriptions are only valid when the current subscription is Active
        // and the ticket belongs to that subscription
        val subscriptionValid = memberSubscription.status == LoyaltyMemberSubscriptionStatus.Active
                && type.subscriptionIds.contains(memberSubscription.subscriptionId)

        // Only subscription tickets get this far, so this reduces to !subscriptionValid.
        return (type.isSubscriptionTicket && !subscriptionValid)
    }

    /**
     * Complimentary tickets are hidden, except:
     * - 3rd Party member tickets
     * - Recognition only tickets, which have a value in `LoyaltyRecognitionId`
     */
    private fun isNotComplimentaryTicket(type: TicketType): Boolean {
        if (!type.isComplimentaryTicket) {
            return true
        }

        if (type.isThirdPartyMemberTicket.orFalse()) {
            return true
        }

        return !type.loyaltyRecognitionId.isNullOrEmpty()
    }

    private fun getMaxQuantity(type: TicketType): Int {
        // A null limit means unlimited, represented as Int.MAX_VALUE so minOf picks the other
        // limit.
        val ticketQuantityLimit = type.quantityAvailablePerOrder ?: Integer.MAX_VALUE
        val loyaltyQuantityLimit = if (type.isAvailableForLoyaltyMembersOnly || type.isAvailableAsLoyaltyRecognitionOnly) {
            // The loyalty quantity is a Long and is narrowed to an Int
            type.loyaltyQuantityAvailable?.toInt() ?: Integer.MAX_VALUE
        } else {
            Integer.MAX_VALUE
        }

        // The tighter of the two limits wins, e.g. 10 per order and 4 loyalty quantity gives 4.
        return minOf(ticketQuantityLimit, loyaltyQuantityLimit)
    }

    private fun getPriceBreakdown(type: TicketType): PriceBreakdown {
        val fullPrice = getFullPrice(type)
        val discountedPrice = getDiscountedPrice(type)
        // The override fee takes priority over the standard booking fee; when both are null the
        // fee has no money value.
        val price = Price(money = (type.bookingFeeOverridePriceCents ?: type.bookingFeeCents)?.toBigDecimal())

        return PriceBreakdown(
            fullPrice = fullPrice,
            discountedPrice = discountedPrice,
            bookingFee = price
        )
    }

    private fun getFullPrice(type: TicketType): Price {
        val priceCents = type.priceInCents
            .toBigDecimal()

        val loyaltyPoints = type.loyaltyPointsCost
            ?.toBigDecimal()

        return Price(
            money = priceCents,
            points = loyaltyPoints,
            balanceType = type.loyaltyBalanceTypeId,
            isDefaultBalanceType = type.isDefaultLoyaltyBalanceType
        )
    }

    private fun getDiscountedPrice(type: TicketType): Price? {
        // No discount means a null discounted price, so sorting and display fall back to the full
        // price.
        return type.discount?.let {
            Price(
                money = it.priceToUseInCents.toBigDecimal(),
                points = it.loyaltyPointsCost.toBigDecimal(),
                isDefaultBalanceType = it.isDefaultBalanceType
            )
        }
    }

    private val TicketType.isVoucher: Boolean
        get() = this.ticketCategory == TicketCategory.VOUCHER

    private fun showToNonMember(type: TicketType): Boolean {
        // Only true for signed-out users with loyalty enabled; signed-in members never get this
        // flag.
        return type.showToNonMembers
                && settings.loyaltyEnabled
                && !loyaltyMemberStorage.isMemberLoggedIn
    }
}
