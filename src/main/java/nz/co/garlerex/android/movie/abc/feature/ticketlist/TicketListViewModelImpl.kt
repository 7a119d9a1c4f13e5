package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Only these invalid results are listed to be shown; any other Invalid result is not in it.
 */
val validationErrorsToShow: List<TicketValidationResult.Invalid> = listOf(
        TicketValidationResult.Invalid.InsufficientPoints,
        TicketValidationResult.Invalid.NotAvailable,
        TicketValidationResult.Invalid.DiscountLimitReached
)
