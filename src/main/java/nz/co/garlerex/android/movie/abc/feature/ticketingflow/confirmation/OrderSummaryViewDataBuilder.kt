/*
 * Turns an OrderSummaryViewModel into one flat, ordered list of row models for an order summary
 * screen. The list holds a cinema header, the ticket rows, concession rows grouped by the chosen
 * delivery option, an optional comment row and other-information rows, with separators between
 * sections. buildList is the only public entry point. It stores the view model and resets a flag
 * in fields, and every private helper reads that shared state, so the helpers are only meaningful
 * during a buildList call. Each call overwrites those fields, so one instance builds one list at a
 * time.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import android.view.View
import nz.co.garlerex.android.movie.abc.Mockable
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewModel.OrderSummaryConcession

@Mockable
class OrderSummaryViewDataBuilder {
    /**
     * Set by buildMessage and checked by addUserChoice and addDelivery, so at most one message row
     * is added per list, whichever path reaches it first.
     */
    private var messageAlreadyAdded = false
    /**
     * Assigned at the start of each buildList; the helpers read it from here instead of taking it
     * as a parameter.
     */
    private lateinit var orderSummaryViewModel: OrderSummaryViewModel

    /**
     * Rows are added in display order: header, tickets, concessions for the selected delivery
     * option, optional comment, then other information. isFoodAndDrinkAddOnEnabled only decides
     * whether the message row can appear.
     */
    fun buildList(viewModel: OrderSummaryViewModel, strings: StringResources, isFoodAndDrinkAddOnEnabled: Boolean) = mutableListOf<OrderSummaryRowModel>().apply {
        // The builder is reused across calls, so without this reset a second build would never add
        // the message row.
        messageAlreadyAdded = false
        orderSummaryViewModel = viewModel

        add(buildCinemaHeader())

        buildTickets().forEach {
            add(it)
        }

        // A group with an empty concessions list does not count: if every group is empty, no
        // separator is added.
        val hasConcessions = orderSummaryViewModel.concessions.any { it.concessions.isNotEmpty() }
        if (hasConcessions) {
            add(OrderSummaryRowModelSeparator())
        }

        // The delivery option picks the layout. UNKNOWN lists every group in stored order with no
        // headers, and any other value adds no concession rows at all.
        when (viewModel.selectedState) {
            DeliveryOption.UNKNOWN -> {
                addAllConcessions(this)
            }
            DeliveryOption.DELIVERY -> {
                // The section header needs both a food-and-drink order (title match) and at least
                // one non-empty concession group.
                val shouldAddDeliverHeader = isFoodAndDrinkOrder(strings) && orderSummaryViewModel.concessions.any { it.concessions.isNotEmpty() }

                if (shouldAddDeliverHeader) {
                    val deliverHeader = strings.getString(R.string.concession_deliver_items_title)
                    add(buildSectionHeader(deliverHeader))
                }

                //Options selected by the user to add or remove delivery
                addUserChoice(this, getMergedUserChoiceConcessions(), isFoodAndDrinkAddOnEnabled)

                //Concessions that must always be picked up
                addPickup(this, viewModel.selectedState, strings)
            }
            // Mirrors DELIVERY: user-selected items are merged with PICKUP_ONLY items, then
            // DELIVERY_ONLY items follow under their own prefix header.
            DeliveryOption.PICKUP -> {
                val shouldAddPickUpHeader = isFoodAndDrinkOrder(strings) && orderSummaryViewModel.concessions.any { it.concessions.isNotEmpty() }
                if (shouldAddPickUpHeader) {
                    val pickupHeader = strings.getString(R.string.concession_pickup_items_title)
                    add(buildSectionHeader(pickupHeader))
                }

                //Options selected by the user to add or remove delivery
                addUserChoice(this, getMergedUserChoiceConcessions(), isFoodAndDrinkAddOnEnabled)

                //Concessions that must always be delivered
                addDelivery(this, viewModel.selectedState, strings, isFoodAndDrinkAddOnEnabled)
            }
            // FORCED shows no user-choice rows, so the USER_SELECTED group is left out.
            // Pickup-only items come first, then delivery-only items, each group under its prefix
            // header.
            DeliveryOption.FORCED -> {
                //Concessions that must always be picked up
                addPickup(this, viewModel.selectedState, strings)

                //Concessions that must always be delivered
                addDelivery(this, viewModel.selectedState, strings, isFoodAndDrinkAddOnEnabled)
            }
            else -> {
            }
        }

        if (orderSummaryViewModel.showComment) {
            add(buildComment())
        }

        // Added when there is other information or a non-null booking fee message.
        if (!orderSummaryViewModel.otherInformation.isEmpty() || orderSummaryViewModel.bookingFeeMessage != null) {
            add(OrderSummaryRowModelSeparator())
        }

        orderSummaryViewModel.otherInformation.forEach { orderSummaryOtherInformation ->
            add(buildOtherInformation(orderSummaryOtherInformation))
        }
    }

    /**
     * Exact string equality between the title and the localized resource, so any difference in
     * wording makes this false.
     */
    private fun isFoodAndDrinkOrder(resources: StringResources): Boolean {
        return orderSummaryViewModel.title == resources.getString(R.string.food_and_drink_order)
    }

    private fun addPickup(
            list: MutableList<OrderSummaryRowModel>,
            option: DeliveryOption,
            resources: StringResources
    ) {
        // Each PICKUP_ONLY group is handled separately, so several non-empty groups each get their
        // own prefix header.
        orderSummaryViewModel.concessions
                .filter { it.groupType == OrderSummaryViewModel.OrderSummaryConcessionGroupType.PICKUP_ONLY }
                .forEach { pickupConcession ->
                    when {
                        // Both callers pass DELIVERY or FORCED, so in practice the header appears
                        // whenever the group has items.
                        pickupConcession.concessions.size > 0
                                && (option == DeliveryOption.DELIVERY || option == DeliveryOption.FORCED) -> {
                            val prefix = resources.getString(R.string.concession_items_are_pickup_only_prefix)
                            list.add(
                                    buildSectionHeader(
                                            prefix
                                    )
                            )
                        }
                    }

                    // An empty group adds no rows here.
                    pickupConcession.concessions
                            .forEach { concession ->
                                list.add(
                                        OrderSummaryRowModelConcession(
                                                concession,
                                                getVisibilityForConcession(concession),
                                                getVisibilityForSecondaryPrice(concession),
                                                getNameForConcession(concession)
                                        )
                                )
                            }
                }
    }

    private fun addDelivery(
            list: MutableList<OrderSummaryRowModel>,
            option: DeliveryOption,
            resources: StringResources,
            isFoodAndDrinkAddOnEnabled: Boolean
    ) {
        orderSummaryViewModel.concessions
                .filter { it.groupType == OrderSummaryViewModel.OrderSummaryConcessionGroupType.DELIVERY_ONLY }
                .forEach { deliveryConcession ->
                    when {
                        // Callers pass PICKUP or FORCED, so the delivery-only prefix shows
                        // whenever the group has items.
                        deliveryConcession.concessions.size > 0
                                && (option == DeliveryOption.PICKUP || option == DeliveryOption.FORCED) -> {
                            val prefix = resources.getString(R.string.concession_items_are_delivery_only_prefix)
                            list.add(
                                    buildSectionHeader(
                                            prefix
                                    )
                            )
                        }
                    }

                    when {
                        // Placed after the prefix header and before the items. In PICKUP mode this
                        // is the only place the message can be added. In FORCED mode it goes into
                        // the first non-empty DELIVERY_ONLY group.
                        deliveryConcession.concessions.size > 0 && !messageAlreadyAdded && isFoodAndDrinkAddOnEnabled -> {
                            list.add(buildMessage())
                        }
                    }

                    deliveryConcession.concessions
                            .forEach { concession ->
                                list.add(
                                        OrderSummaryRowModelConcession(
                                                concession,
                                                getVisibilityForConcession(concession),
                                                getVisibilityForSecondaryPrice(concession),
                                                getNameForConcession(concession)))
                            }
                }
    }

    /**
     * Used for UNKNOWN: every group is flattened in its stored order, with no sorting and no
     * headers.
     */
    private fun addAllConcessions(list: MutableList<OrderSummaryRowModel>) {
        orderSummaryViewModel.concessions
                .forEach { concessionGroup ->
                    concessionGroup.concessions
                            .forEach { concession ->
                                list.add(
                                        OrderSummaryRowModelConcession(
                                                concession,
                                                getVisibilityForConcession(concession),
                                                getVisibilityForSecondaryPrice(concession),
                                                getNameForConcession(concession)))
                            }
                }
    }

    private fun addUserChoice(
            list: MutableList<OrderSummaryRowModel>,
            concessionList: List<OrderSummaryViewModel.OrderSummaryConcession>,
            isFoodAndDrinkAddOnEnabled: Boolean
    ) {
        // In DELIVERY mode the message comes before the user-choice rows, and buildMessage sets
        // the flag so later paths skip it.
        if (orderSummaryViewModel.selectedState == DeliveryOption.DELIVERY) {
            if (messageAlreadyAdded.not() && isFoodAndDrinkAddOnEnabled) {
                list.add(buildMessage())
            }
        }

        //Options selected by the user to add or remove delivery
        concessionList.forEach { concession ->
            list.add(OrderSummaryRowModelConcession(
                    concession,
                    getVisibilityForConcession(concession),
                    getVisibilityForSecondaryPrice(concession),
                    getNameForConcession(concession)
            ))
        }
    }

    /**
     * first throws NoSuchElementException when no USER_SELECTED group exists. For PICKUP or
     * DELIVERY it also throws when the matching group is missing, so the view model must always
     * contain these groups.
     */
    private fun getMergedUserChoiceConcessions(): List<OrderSummaryConcession> {
        val userSelectedConcession = orderSummaryViewModel.concessions.first {
            it.groupType == OrderSummaryViewModel.OrderSummaryConcessionGroupType.USER_SELECTED
        }.concessions

        val concessionsToAdd: List<OrderSummaryConcession> = when (orderSummaryViewModel.selectedState) {
            DeliveryOption.PICKUP -> {
                orderSummaryViewModel.concessions.first {
                    it.groupType == OrderSummaryViewModel.OrderSummaryConcessionGroupType.PICKUP_ONLY
                }.concessions
            }
            DeliveryOption.DELIVERY -> {
                orderSummaryViewModel.concessions.first {
                    it.groupType == OrderSummaryViewModel.OrderSummaryConcessionGroupType.DELIVERY_ONLY
                }.concessions
            }
            else -> emptyList()
        }

        // Deals sort first (true before false under compareByDescending), then by title ascending.
        // For example, non-deal "Popcorn", deal "Combo" and non-deal "Coke" become Combo, Coke,
        // Popcorn.
        return (userSelectedConcession + concessionsToAdd).sortedWith(
                compareByDescending<OrderSummaryConcession> { it.isDeal }.thenBy { it.concessionTitle }
        )
    }

    /**
     * A deal with a null dealName falls back to the concession title.
     */
    private fun getNameForConcession(concession: OrderSummaryConcession): String {
        val dealName = concession.dealName
        return if (concession.isDeal && dealName != null) {
            dealName
        } else {
            concession.concessionTitle
        }
    }

    /**
     * Whitespace-only details count as blank, so the row's details view is GONE.
     */
    private fun getVisibilityForConcession(concession: OrderSummaryConcession): Int {
        val showItemsPrice = !concession.concessionDetails.isNullOrBlank()
        return if (showItemsPrice) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Uses isNullOrEmpty, not isNullOrBlank, so a whitespace-only secondary price stays VISIBLE.
     */
    private fun getVisibilityForSecondaryPrice(concession: OrderSummaryConcession): Int {
        val secondaryPrice = !concession.secondaryPrice.isNullOrEmpty()
        return if (secondaryPrice) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The title text joins cinema name and session time with ", " only when the session time is
     * non-empty. For example, "Cinema" and "7pm" give "Cinema, 7pm", while "Cinema" and "" give
     * "Cinema".
     */
    private fun buildCinemaHeader(): OrderSummaryRowModelHeader {
        val orderTitle = orderSummaryViewModel.title
        val titleText = buildString {
            append(orderSummaryViewModel.cinemaName)

            append(if (orderSummaryViewModel.sessionTime.isEmpty()) "" else ", ${orderSummaryViewModel.sessionTime}")
        }
        val subTitleText = orderSummaryViewModel.seatsInformation
        val screenName = orderSummaryViewModel.filmTitle

        // Each flag is GONE when its source field is null or empty, otherwise VISIBLE.
        val isNameVisible = if (orderSummaryViewModel.filmTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        val isTitleVisible = if (orderSummaryViewModel.cinemaName.isNullOrEmpty()) View.GONE else View.VISIBLE
        val isSubTitleVisible = if (orderSummaryViewModel.sessionTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        val isPriceVisible = if (orderSummaryViewModel.seatsInformation.isNullOrEmpty()) View.GONE else View.VISIBLE

        return OrderSummaryRowModelHeader(orderTitle, titleText, subTitleText, screenName, isNameVisible, isTitleVisible, isSubTitleVisible, isPriceVisible)
    }

    private fun buildSectionHeader(header: String): OrderSummaryRowModelSection {
        return OrderSummaryRowModelSection(header)
    }

    /**
     * Quantity 2 and title "Adult" produce "2x Adult".
     */
    private fun buildTicketString(ticket: OrderSummaryViewModel.OrderSummaryTicket): String {
        return "${ticket.quantity}x ${ticket.ticketTitle}"
    }

    /**
     * One row per ticket, in view model order. The secondary price view is hidden when that price
     * is null or empty.
     */
    private fun buildTickets(): List<OrderSummaryRowModelTicket> {
        val orderSummaryTickets = mutableListOf<OrderSummaryRowModelTicket>()
        orderSummaryViewModel.tickets.forEach { ticket ->
            orderSummaryTickets.add(OrderSummaryRowModelTicket(
                    buildTicketString(ticket),
                    ticket.ticketPrice,
                    ticket.secondaryPrice,
                    if (ticket.secondaryPrice.isNullOrEmpty()) View.GONE else View.VISIBLE,
                    ticket.hasDeal))
        }
        return orderSummaryTickets
    }

    /**
     * Title and message are copied across one to one.
     */
    private fun buildOtherInformation(orderSummaryOtherInformation: OrderSummaryViewModel.OrderSummaryOtherInformation): OrderSummaryRowModelOther {
        return OrderSummaryRowModelOther(orderSummaryOtherInformation.title, orderSummaryOtherInformation.message)
    }

    /**
     * Setting the flag here is a side effect the add paths rely on, so message rows must be
     * created only through this method.
     */
    private fun buildMessage(): OrderSummaryRowModelMessage {
        messageAlreadyAdded = true
        return OrderSummaryRowModelMessage("")
    }

    /**
     * Only called when showComment is true. The row always carries empty text.
     */
    private fun buildComment(): OrderSummaryRowModelComment {
        return OrderSummaryRowModelComment("")
    }
}
