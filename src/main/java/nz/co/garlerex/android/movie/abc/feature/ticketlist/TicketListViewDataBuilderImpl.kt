/*
 * Builds the display data for a ticket selection screen from a film, a cinema, the offered ticket
 * types, the tickets already selected, per-type validation results and the voucher form input.
 * createTicketViewData turns each ticket type into a row, builds the voucher entry form and the
 * list of added voucher tickets, and adds a header, a seat counter and an accessibility link.
 * createErrorViewData keeps only the header, counter and link. Prices come from each type's
 * breakdown, with the booking fee added when ticketing settings say so, and are formatted through
 * NumberFormatHelper. The injected OrderState and settings are read on every call, so each result
 * reflects their values at that moment.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject

import java.math.BigDecimal

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VoucherSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.ui.elements.filmdetail.DetailProviderArguments
import nz.co.garlerex.android.movie.abc.ui.elements.filmdetail.FilmDetailProviderFactory
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero
import nz.co.garlerex.android.movie.abc.utils.totalNumberOfSelectedTickets
import nz.co.garlerex.android.movie.abc.utils.TicketsUtils
import unnamed.TicketCategory

/**
 * Responsible for translating the application ticket models into view data models.
 */
class TicketListViewDataBuilderImpl @Inject
constructor(private val orderState: OrderState,
            private val voucherSettings: VoucherSettings,
            private val ticketingSettings: TicketingSettings,
            private val filmDetailProviderFactory: FilmDetailProviderFactory,
            private val numberFormatHelper: NumberFormatHelper,
            private val currencyFormatter: CurrencyDisplayFormatter,
            private val loyaltyService: LoyaltyService,
            private val uiFlowSettings: UiFlowSettings,
            private val stringResources: StringResources) : TicketListViewDataBuilder {

    // Keeps the header, seat counter and accessibility link so the film details still show, while
    // the ticket rows, voucher form and voucher ticket list are all null.
    override fun createErrorViewData(film: Film): TicketListViewData {
        return TicketListViewData(
                createHeaderData(film),
                null,
                null,
                null,
                this.ticketCounter,
                this.accessibilityUrl)
    }

    override fun createTicketViewData(tickets: List<Ticket>?,
                                      ticketTypes: List<NewTicketType>?,
                                      ticketValidationResult: Map<String, TicketValidationResult>,
                                      film: Film,
                                      cinema: Cinema,
                                      voucherFormData: VoucherFormData): TicketListViewData {
        // Rows are built only when both lists are non-null: one row per ticket type, in the given
        // order. Each row searches the whole selected-ticket list. An empty ticketTypes list gives
        // an empty list, not null.
        val ticketListTicketViewData = if (ticketTypes != null && tickets != null)
            ticketTypes.map { ticketType -> toViewData(ticketType, tickets, ticketValidationResult, cinema) }
        else
            null

        // The voucher form exists only when vouchers are enabled. The voucher ticket list passed
        // below is still built from the tickets whatever this setting is.
        val voucherListViewData = if (voucherSettings.isVouchersEnabled) TicketListVoucherViewData(
                voucherSettings.voucherMaxLength,
                voucherSettings.isVoucherPinRequired,
                voucherSettings.voucherPinMaxLength,
                barcode = voucherFormData.barcode,
                pin = voucherFormData.pin,
                formState = voucherFormState(voucherFormData, tickets),
                focusRequest = voucherFormData.focusRequest) else null

        return TicketListViewData(
                createHeaderData(film),
                ticketListTicketViewData,
                voucherListViewData,
                getVoucherListViewData(tickets, cinema),
                ticketCounter,
                accessibilityUrl)
    }

    private fun voucherFormState(voucherFormData: VoucherFormData, tickets: List<Ticket>?): VoucherFormState =
            when {
                // Branches are tried top to bottom, so loading beats everything and a full order
                // disables the whole form even with a barcode typed. For example, not loading,
                // limit not reached and barcode "" gives ADD_DISABLED.
                voucherFormData.isLoading -> VoucherFormState.LOADING
                isMaxTicketsReached(tickets) -> VoucherFormState.FORM_DISABLED
                voucherFormData.barcode.isEmpty() -> VoucherFormState.ADD_DISABLED
                // The PIN is checked only when settings require one; a null PIN counts the same as
                // an empty one.
                voucherSettings.isVoucherPinRequired && voucherFormData.pin.isNullOrEmpty() -> VoucherFormState.ADD_DISABLED
                else -> VoucherFormState.ENABLED
            }

    // With seat-first ordering the limit is the number of selected seats, otherwise the configured maximum
    private fun isMaxTicketsReached(tickets: List<Ticket>?): Boolean {
        // If the limit resolves to zero (no seats selected, or a null setting), any count is at
        // least zero and the form counts as full. Example: seat-first with 3 seats and tickets
        // whose types total 2 gives 2 >= 3, false; a total of 3 gives true.
        val maxTickets = (if (orderState.isSeatFirstOrdering) orderState.selectedSeats.selectedSeats?.size
        else ticketingSettings.maxTicketsAllowed).orZero()
        // Seat-first ordering sums totalNumberOfTickets() of each ticket's type, so one ticket can
        // count for several seats. Otherwise each Ticket in the list counts as one.
        val selectedTickets = (if (orderState.isSeatFirstOrdering) tickets?.sumBy { it.type.totalNumberOfTickets() }
        else tickets?.size).orZero()
        return selectedTickets >= maxTickets
    }

    // Only VOUCHER-category tickets are kept, and a null ticket list gives null. The label falls
    // back from barcode to type description to type code. The price is the ticket price plus, when
    // the setting is on, the type's override fee or else the ticket's fee (0 if null). It is
    // clamped at zero, e.g. 1200 + (-1500) shows 0. A null formatted result becomes an empty
    // string.
    private fun getVoucherListViewData(tickets: List<Ticket>?, cinema: Cinema): List<TicketListVoucherTicketViewData>? =
            tickets?.filter {
                it.type.ticketCategory == TicketCategory.VOUCHER
            }?.map { ticket ->
                TicketListVoucherTicketViewData(
                        ticket.type.ticketTypeCode,
                        ticket.barcode ?: ticket.type.description ?: ticket.type.ticketTypeCode,
                        numberFormatHelper.formatPriceLabel(
                                cinema,
                                loyaltyService.isMemberLoggedIn(),
                                false,
                                (ticket.priceInCents + if (ticketingSettings.applyBookingFeeToTicketPrice())
                                    (ticket.type.bookingFeeOverridePriceCents ?: ticket.bookingFeeInCents.orZero()) else 0).coerceAtLeast(0)
                                        .toBigDecimal())?.toString().orEmpty(),
                        ticket,
                        null
                )
            }

    private fun toViewData(type: NewTicketType,
                           tickets: List<Ticket>,
                           ticketValidationMap: Map<String, TicketValidationResult>,
                           cinema: Cinema): TicketListTicketViewData {
        // Order matters: showToNonMember is checked first, so a type that is both teaser and
        // third-party is shown as a teaser.
        return when {
            type.showToNonMember -> type.toTeaserTicketViewData(cinema)
            type.isThirdPartyTicket -> type.toThirdPartyTicketViewData(tickets, ticketValidationMap, cinema)
            else -> type.toTicketViewData(tickets, ticketValidationMap, cinema)
        }
    }

    // The quantity is the number of selected tickets whose type isTicketTypeSame as this one. The
    // stepper state comes from this type's validation entry.
    private fun NewTicketType.toTicketViewData(tickets: List<Ticket>,
                                               ticketValidationMap: Map<String, TicketValidationResult>,
                                               cinema: Cinema) =
            this.toTicketViewData(cinema).copy(
                    action = TicketActionTypeNormal(
                            quantity = tickets.filter { ticket -> ticket.type.isTicketTypeSame(this) }.size,
                            incrementState = getStepperIncrementState(this, ticketValidationMap)))

    private fun NewTicketType.toThirdPartyTicketViewData(tickets: List<Ticket>,
                                                         ticketValidationMap: Map<String, TicketValidationResult>,
                                                         cinema: Cinema): TicketListTicketViewData {
        // Each matching selected ticket becomes one entry with its barcode ("" when absent). Its
        // price uses the dropdown mode of getTicketPrice, so a zero or negative total shows as "".
        val selectedThirdPartyTickets = tickets.filter { ticket ->
            ticket.type.isTicketTypeSame(
                    this)
        }.map { ticket ->
            TicketListSelectedThirdPartyData(
                    ticket = ticket,
                    cardNumber = ticket.barcode ?: "",
                    price = getTicketPrice(this, cinema, true) ?: "")
        }

        return this.toTicketViewData(cinema).copy(
                action = TicketActionTypeThirdParty(
                        selectedTickets = selectedThirdPartyTickets,
                        incrementState = getStepperIncrementState(this, ticketValidationMap)))
    }

    // Teaser rows keep the placeholder teaser action from the base row, so they get no stepper or
    // selection list.
    private fun NewTicketType.toTeaserTicketViewData(cinema: Cinema): TicketListTicketViewData =
            this.toTicketViewData(cinema).copy(
                    action = TicketActionTypeTeaser
            )

    // Base row shared by all three kinds. The action set here is a placeholder that the normal and
    // third-party builders replace through copy.
    private fun NewTicketType.toTicketViewData(cinema: Cinema): TicketListTicketViewData =
            TicketListTicketViewData(
                    name = description,
                    priceMoney = getTicketPrice(this, cinema, false),
                    pricePoints = getTicketPointsDisplay(this),
                    ticketTypeCode = ticketTypeCode,
                    loyaltyRecognitionId = loyaltyRecognitionId,
                    action = TicketActionTypeTeaser, // will be set in parent method
                    discountCode = discount?.code,
                    discountTag = getDisplayText(this, stringResources, currencyFormatter, cinema)
            )

    // The precedence is teaser, then discounted, then full price; the result is null when the
    // chosen price carries no points. Only showNowLabel uses it.
    private fun getTicketPoints(ticketType: NewTicketType): Double? {
        val teaserOrFullPrice = ticketType.breakdown.teaserPrice ?: ticketType.breakdown.run {
            discountedPrice ?: fullPrice
        }
        return teaserOrFullPrice.points?.toDouble()
    }

    private fun getTicketPointsDisplay(ticketType: NewTicketType): String? {
        // Same precedence as getTicketPoints, but it formats the points for display and passes
        // whether the price uses the default balance type (false when unknown).
        val teaserOrDiscountOrFullPrice = ticketType.breakdown.run {
            teaserPrice ?: discountedPrice ?: fullPrice
        }
        return teaserOrDiscountOrFullPrice.run {
            TicketsUtils.getTicketLoyaltyPointsDisplay(
                    points?.toDouble(),
                    isDefaultBalanceType.orFalse(),
                    stringResources,
                    numberFormatHelper,
                    true)
        }
    }

    private fun getTicketPrice(ticketType: NewTicketType, cinema: Cinema, forDropDown: Boolean): String? {
        // Uses the discounted money only when hasDiscount holds, otherwise the full money; a
        // missing amount counts as zero. Example: full 15.00, discounted 12.00, fee 1.50 with the
        // fee setting on gives 13.50.
        val amountInCents = if (ticketType.hasDiscount) ticketType.breakdown.discountedPrice?.money.orZero()
        else ticketType.breakdown.fullPrice.money.orZero()
        val bookingFeeAmount = if (ticketingSettings.applyBookingFeeToTicketPrice()) ticketType.breakdown.run {
            bookingFee?.money.orZero()
        } else {
            BigDecimal.ZERO
        }
        val amountWithFee = amountInCents.add(bookingFeeAmount)

        // In dropdown mode a zero or negative total returns null, and the free checks elsewhere
        // rely on this. Outside dropdown mode a zero total is still formatted.
        if (forDropDown && (amountWithFee == null || amountWithFee <= BigDecimal.ZERO)) {
            return null
        }

        // The "now" label is only shown for tickets that are actually cheaper than the full price
        val ticketPrice = numberFormatHelper.formatPriceLabel(
                cinema,
                loyaltyService.isMemberLoggedIn(),
                (ticketType.savedInCents.orZero() > 0 ||
                        (ticketType.breakdown.discountedPrice?.money
                                ?: ticketType.breakdown.fullPrice.money.orZero()) < ticketType.breakdown.fullPrice.money.orZero()) &&
                        ticketType.showNowLabel,
                amountWithFee)

        return ticketPrice?.toString()
    }

    // Only seat-first ordering shows a counter: it pairs the total of selected tickets with the
    // number of selected seats, and a null seat list counts as 0.
    private val ticketCounter: TicketListItemCounterViewData?
        get() = if (orderState.isSeatFirstOrdering) {
            TicketListItemCounterViewData(
                    orderState.totalNumberOfSelectedTickets(),
                    orderState.selectedSeats.selectedSeats?.size.orZero())
        } else {
            null
        }

    // An empty or whitespace-only URL becomes null, so no link is offered.
    private val accessibilityUrl: String?
        get() = if (uiFlowSettings.wheelchairAccessibleInfoUrl.isBlank()) {
            null
        } else {
            uiFlowSettings.wheelchairAccessibleInfoUrl
        }

    private fun getStepperIncrementState(ticketType: NewTicketType, ticketValidationMap: Map<String, TicketValidationResult>): TicketStepperState {
        // Results are looked up by the type's unique id. A type with no entry falls through to
        // ENABLED.
        val ticketValidationResult = ticketValidationMap[ticketType.getUniqueTicketTypeId()]

        // Valid results, and any result listed in validationErrorsToShow, keep the stepper
        // enabled. Every other Invalid result disables it.
        return when {
            (ticketValidationResult is TicketValidationResult.Valid
                    || validationErrorsToShow.contains(ticketValidationResult)) -> TicketStepperState.ENABLED

            ticketValidationResult is TicketValidationResult.Invalid -> TicketStepperState.DISABLED
            else -> TicketStepperState.ENABLED
        }
    }

    private fun createHeaderData(film: Film): TicketListHeaderViewData {
        // A provider of the ticket-session kind is requested on each call and supplies both the
        // title and the detail line for the film.
        val filmDetail = filmDetailProviderFactory.getFilmDetailProvider(
                DetailProviderArguments(FilmDetailProviderFactory.FilmDetailProviderType.TicketSessionDetailProvider))
        return TicketListHeaderViewData(
                film,
                filmDetail.getFilmTitle(film),
                filmDetail.getFilmDetail(film))
    }

    // Passes the amount straight to the cinema-aware currency formatter; null comes back if the
    // formatter returns null.
    fun formatCurrency(cinema: Cinema, amountInCents: Int): String? = currencyFormatter.formatCurrencyForCinema(cinema, amountInCents)

    private fun getDisplayText(ticketType: NewTicketType,
                               resources: StringResources,
                               formatter: CurrencyDisplayFormatter,
                               cinema: Cinema): String? {

        // Types with a non-empty loyaltyRecognitionId take their tag from the loyalty price
        // calculation; all others use the discount's calculation.
        return if (ticketType.loyaltyRecognitionId.isNullOrEmpty()) getDiscountDisplayText(
                ticketType,
                resources,
                formatter,
                cinema)
        else getRecognitionDisplayText(ticketType, resources, formatter, cinema)
    }

    private fun getDiscountDisplayText(ticketType: NewTicketType,
                                       resources: StringResources,
                                       formatter: CurrencyDisplayFormatter,
                                       cinema: Cinema): String? {
        //this ticket is free means there is a 100% discount code
        if (ticketType.discount?.priceToUseInCents == 0 && ticketType.loyaltyPointsCost == 0.0) {
            // Both the discount price and the points cost must be zero. With no discount,
            // priceToUseInCents is null, not 0, so this branch is skipped.
            val freeString = resources.getString(R.string.loyalty_recognition_free)
            return "($freeString)"
        }
        // no price calculation to build the display text from
        if (ticketType.discount?.priceCalculation == null) {
            return null
        }

        // SPECIAL_PRICE shows the amount saved, not the special price itself. A missing amount
        // falls back to zero, e.g. a PRICE_CENTS_OFF with no priceOffInCents shows the formatted
        // zero amount.
        val discountAmount = when (ticketType.discount?.priceCalculation?.discountType) {
            TicketSavingsType.SPECIAL_PRICE -> formatCurrency(
                    cinema,
                    ticketType.discount?.priceCalculation?.amountSavedInCents.orZero())
            TicketSavingsType.PRICE_CENTS_OFF -> formatCurrency(
                    cinema,
                    ticketType.discount?.priceCalculation?.priceOffInCents.orZero())
            // A percentage of 12.5 gives "12.5%" and 15.0 gives "15%" through formatPercent.
            TicketSavingsType.PERCENTAGE_OFF -> "${ticketType.discount?.priceCalculation?.percentageOff.orZero().formatPercent()}%"
            // A calculation with no discount type produces no tag, just like a missing
            // calculation.
            null -> return null
        }

        // The amount is inserted into the shared "amount off" string and wrapped in parentheses,
        // matching the free tag's format.
        return "(${resources.getString(R.string.format_recognition_amount_off, discountAmount)})"
    }

    private fun getRecognitionDisplayText(ticketType: NewTicketType,
                                          resources: StringResources,
                                          formatter: CurrencyDisplayFormatter,
                                          cinema: Cinema): String? {

        // No points cost and no positive price: displayed as "free"
        if (ticketType.loyaltyPointsCost == 0.0
                && getTicketPrice(ticketType, cinema, true).isNullOrEmpty()) {
            // This is reached when the points cost is 0.0 and the dropdown price is null or empty.
            // That happens when the total with any fee is zero or below, or when formatting yields
            // nothing.
            val freeString = resources.getString(R.string.loyalty_recognition_free)
            return "($freeString)"
        }
        //no calculation to use for display string
        if (ticketType.loyaltyPriceCalculation == null) return null

        //use the calculations to create the display string
        val discountAmount = when (ticketType.loyaltyPriceCalculation?.type) {
            // Same mapping as the discount tag, but read from loyaltyPriceCalculation, whose kind
            // is held in type rather than discountType.
            TicketSavingsType.SPECIAL_PRICE -> formatCurrency(
                    cinema,
                    ticketType.loyaltyPriceCalculation?.amountSavedInCents.orZero())
            TicketSavingsType.PRICE_CENTS_OFF -> formatCurrency(
                    cinema,
                    ticketType.loyaltyPriceCalculation?.priceOffInCents.orZero())
            TicketSavingsType.PERCENTAGE_OFF -> "${ticketType.loyaltyPriceCalculation?.percentageOff.orZero().formatPercent()}%"
            null -> return null
        }
        // A null discountAmount from the formatter is still passed to the format string.
        return "(${resources.getString(R.string.format_recognition_amount_off, discountAmount)})"
    }

    // A missing discounted amount counts as higher than any full price
    private val NewTicketType.hasDiscount: Boolean
        get() = breakdown.discountedPrice != null &&
                (breakdown.discountedPrice?.money ?: BigDecimal.valueOf(Long.MAX_VALUE)) < breakdown.fullPrice.money

    // && binds tighter than ||. The label shows for a real discount whose discounted price has no
    // points cost, or for a recognition type whose chosen price (teaser, discounted or full) has
    // exactly 0.0 points. Null points never match 0.0.
    private val NewTicketType.showNowLabel: Boolean
        get() = hasDiscount && breakdown.discountedPrice?.hasNoPointsCost.orFalse() ||
                loyaltyRecognitionId?.isNotEmpty().orFalse() && getTicketPoints(this) == 0.0
}

/**
 * A percentage without needless decimals: 15.0 gives "15", 12.5 gives "12.5".
 */
private fun Double.formatPercent(): String =
        java.math.BigDecimal.valueOf(this).stripTrailingZeros().toPlainString()
