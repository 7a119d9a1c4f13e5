package nz.co.garlerex.android.movie.abc.feature.seatswap

/**
 * The new seats do not match the booking's seats area by area in number.
 */
class SeatSwapAreaCategorySeatCountException : Exception()
