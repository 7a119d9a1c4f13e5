package nz.co.garlerex.android.movie.abc.feature.seatmap

/**
 * One seat picked, for food and drink to be brought to.
 */
object SeatMapFoodAndDrinkConfig : SeatMapTicketingConfig()
