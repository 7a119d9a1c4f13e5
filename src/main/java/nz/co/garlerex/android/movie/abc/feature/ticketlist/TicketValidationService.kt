package nz.co.garlerex.android.movie.abc.feature.ticketlist



/**
 * Adds, removes and validates tickets against the order's count, discount, area category and
 * loyalty point limits.
 */
interface TicketValidationService {

    /**
     * Adds a [TicketType] to the order, after validating if it can be added or not.
     * @return [TicketValidationResult] [TicketValidationResult.Valid] if the ticket can be added, [TicketValidationResult.Invalid.X] with details if it can't.
     */
    fun addTicketToOrder(ticketTypeToAdd: TicketType, isGroupBooking: Boolean): TicketValidationResult

    /**
     * Adds a partner [TicketType] to the order, after validating if it can be added or not.
     * @return [TicketValidationResult] [TicketValidationResult.Valid] if the ticket can be added, [TicketValidationResult.Invalid.X] with details if it can't.
     */
    fun addThirdPartyTicketToOrder(ticketTypeToAdd: TicketType, barcode: String, isGroupBooking: Boolean): TicketValidationResult

    /**
     * Given a list of "voucher ticket types", adds the first one to the order; for group bookings, the first one matching the area category of a selected seat.
     * @return [TicketValidationResult] [TicketValidationResult.Valid] if the ticket can be added, [TicketValidationResult.Invalid.X] with details if it can't.
     */
    fun addVoucherTicketToOrder(voucherTicketTypes: List<Pair<TicketType, String?>>, barcode: String, pin: String?, isGroupBooking: Boolean): TicketValidationResult

    /**
     * Checks if a [TicketType] can be added to the order depending on order and user rules for purchasing.
     * Unlike [addTicketToOrder], does not add the ticket.
     * @return [TicketValidationResult] [TicketValidationResult.Valid] if the ticket can be added, [TicketValidationResult.Invalid.X] with details if it can't.
     */
    fun getValidationResult(ticketType: TicketType, isGroupBooking: Boolean): TicketValidationResult

    /**
     * Given a list of [TicketType], returns a map of ticket type ID's and their corresponding validation result
     * @return [TicketValidationResult] [TicketValidationResult.Valid] if the ticket can be added, [TicketValidationResult.Invalid.X] with details if it can't.
     */
    fun getValidationResultsForTicketTypes(ticketTypes: List<TicketType>, isGroupBooking: Boolean): Map<String, TicketValidationResult>

    /**
     * Removes a [TicketType] from the order.
     */
    fun removeTicketFromOrder(ticketTypeToRemove: TicketType)
}
