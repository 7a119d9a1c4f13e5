package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * Used for config of ticketing, currently only supports seat first config
 * @param isSeatFirstOrdering Whether seat first ordering is enabled
 */
data class WidgetTicketingConfiguration(
    val isSeatFirstOrdering: Boolean
)
