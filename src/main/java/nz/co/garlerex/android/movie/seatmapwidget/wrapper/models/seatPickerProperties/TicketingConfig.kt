package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Used for config details for ticketing features
 * @param isSeatFirstOrdering Whether seat first ordering is enabled
 */
data class TicketingConfig(
    val isSeatFirstOrdering: Boolean
)
