/*
 * The outcome of checking a ticket type: either Valid, or one Invalid reason naming the limit that
 * blocked the add.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

sealed class TicketValidationResult {

    object Valid : TicketValidationResult()

    sealed class Invalid : TicketValidationResult() {
        object MaxCountForType : Invalid()
        object MaxTotalCount : Invalid()
        object DiscountLimitReached : Invalid()
        object InsufficientPoints : Invalid()
        object NotAvailable : Invalid()
        object MaxCountForAreaCategory : Invalid()
    }

}
