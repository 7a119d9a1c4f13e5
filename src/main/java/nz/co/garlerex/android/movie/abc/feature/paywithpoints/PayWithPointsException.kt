package nz.co.garlerex.android.movie.abc.feature.paywithpoints

/**
 * Both constructors are private, so no class outside this file can subclass it.
 */
abstract class PayWithPointsException : Exception {
    private constructor() : super()
    private constructor(e: Throwable) : super(e)
}
