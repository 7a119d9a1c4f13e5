package nz.co.garlerex.android.movie.abc.ui.fragments.wizard

/**
 * Seat selection problems posted on the bus while seats are picked.
 */
enum class SeatSelectionStatus { InsufficientToFillSofa }
