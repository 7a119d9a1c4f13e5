package nz.co.garlerex.android.movie.abc.feature.seatfirstflow

/**
 * The seats picked were taken by another order meanwhile.
 */
class SeatsAlreadyReservedException : Exception()
