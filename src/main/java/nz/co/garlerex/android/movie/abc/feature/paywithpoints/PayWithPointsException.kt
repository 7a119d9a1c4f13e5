package nz.co.garlerex.android.movie.abc.feature.paywithpoints

/**
 * Sealed, so every pay-with-points failure is one of the subclasses declared in this file.
 */
sealed class PayWithPointsException : Exception {
    protected constructor() : super()
    protected constructor(e: Throwable) : super(e)
}

/** The member's points do not cover one more item. */
class PayWithPointsInsufficientBalanceError : PayWithPointsException()

/** The item may not be paid with points more times. */
class PayWithPointsMaxQtyReachedError : PayWithPointsException()

/** The item is already discounted with a ticket, so it stays as it is. */
class PayWithPointsItemLockedError : PayWithPointsException()

/** The server could not be reached. */
class PayWithPointsNetworkError(e: Throwable) : PayWithPointsException(e)

/** The server refused the concessions paid with points. */
class PayWithPointsAddConcessionsError(e: Throwable) : PayWithPointsException(e)
