/*
 * Turns TicketListViewData into the ordered rows the adapter displays. A header is always first,
 * followed by optional accessibility and counter rows, then one row per ticket chosen by its
 * action type, and finally a voucher form. Each optional section is added only when its source
 * data is non-null. The class holds no state, so one instance can build lists repeatedly.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel

class TicketListItemBuilder {

    /**
     * Example: accessibilityUrl set, no counter, two tickets with normal actions and no voucher
     * data gives header, accessibility, ticket, ticket. A null or empty tickets list adds no
     * ticket rows.
     */
    fun createTicketListItems(ticketData: TicketListViewData): List<TicketListItem> {
        val outputList = mutableListOf<TicketListItem>()

        outputList.add(TicketListItemTicketHeader(ticketData.headerData.filmTitle, ticketData.headerData.sessionDetails))

        if (ticketData.accessibilityUrl != null) {
            outputList.add(TicketListItemAccessibility)
        }
        if (ticketData.ticketCounter != null) {
            outputList.add(TicketListItemTicketCounter(numSelectedTickets = ticketData.ticketCounter.numSelectedTickets, maxTicketsForOrder = ticketData.ticketCounter.maxTicketsForOrder))
        }
        if (ticketData.tickets != null) {
            // Inside this lambda, ticketData names each ticket and shadows the parameter. The when
            // has no else, so as an expression it must cover every action subtype. The stepper is
            // enabled only for the ENABLED state; any other state gives false.
            outputList += ticketData.tickets.map { ticketData ->
                when (ticketData.action) {
                    is TicketActionTypeNormal -> TicketListItemTicket(
                        ticketName = ticketData.name,
                        ticketPriceMoney = ticketData.priceMoney,
                        ticketTypeCode = ticketData.ticketTypeCode,
                        loyaltyRecognitionId = ticketData.loyaltyRecognitionId,
                        discountCode = ticketData.discountCode,
                        discountTag = ticketData.discountTag,
                        quantity = ticketData.action.quantity,
                        ticketPricePoints = ticketData.pricePoints,
                        incrementEnabled = ticketData.action.incrementState == TicketStepperState.ENABLED
                    )
                    is TicketActionTypeThirdParty -> TicketListItemThirdPartyTicket(
                        ticketName = ticketData.name,
                        ticketPriceMoney = ticketData.priceMoney,
                        ticketTypeCode = ticketData.ticketTypeCode,
                        ticketPricePoints = ticketData.pricePoints,
                        loyaltyRecognitionId = ticketData.loyaltyRecognitionId,
                        incrementEnabled = ticketData.action.incrementState == TicketStepperState.ENABLED,
                        selectedTickets = ticketData.action.selectedTickets.map { orphanTicketData ->
                            ThirdPartyTicketModel(
                                ticket = orphanTicketData.ticket,
                                priceTotal = orphanTicketData.price,
                                cardNumber = orphanTicketData.cardNumber
                            )
                        }
                    )
                    // The teaser action is matched by value, and teaser rows carry no quantity or
                    // stepper state.
                    TicketActionTypeTeaser -> {
                        TicketListItemTeaserTicket(
                            ticketName = ticketData.name,
                            ticketPriceMoney = ticketData.priceMoney,
                            ticketTypeCode = ticketData.ticketTypeCode,
                            loyaltyRecognitionId = ticketData.loyaltyRecognitionId,
                            ticketPricePoints = ticketData.pricePoints
                        )
                    }
                }
            }
        }
        // An empty voucher list still produces the form, while null in either field omits it. The
        // form data's maximumLength becomes maximumBarcodeLength.
        if (ticketData.voucherFormData != null && ticketData.vouchers != null) {
            outputList += TicketListItemVoucherEntryForm(
                formState = ticketData.voucherFormData.formState,
                maximumBarcodeLength = ticketData.voucherFormData.maximumLength,
                pinRequired = ticketData.voucherFormData.pinRequired,
                maximumPinLength = ticketData.voucherFormData.maximumPinLength,
                barcode = ticketData.voucherFormData.barcode,
                pin = ticketData.voucherFormData.pin,
                focusRequest = ticketData.voucherFormData.focusRequest,
                selectedVouchers = ticketData.vouchers.map { ticketListVoucherData ->
                    TicketListVoucherItem(
                        barcode = ticketListVoucherData.barcode,
                        pin = ticketListVoucherData.pin,
                        price = ticketListVoucherData.price,
                        ticket = ticketListVoucherData.ticket,
                        ticketTypeCode = ticketListVoucherData.ticketTypeCode
                    )
                }
            )
        }

        return outputList
    }
}
