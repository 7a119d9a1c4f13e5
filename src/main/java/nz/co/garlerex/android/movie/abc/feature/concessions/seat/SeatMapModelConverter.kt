package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapTicketingConfig
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatingData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapTheme
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapWidgetConfigurationSeatPosition
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.WidgetTicketingConfiguration

import unnamed.AreaCategory
import unnamed.SelectedSeat

/**
 * Maps Ocapi seat and config models into the models the seat map widget draws from.
 */
interface SeatMapModelConverter {
    /**
     * prepare all information related to theme to be applied to seat map
     *
     * @param movieTheme containing settings for the theme of the seat map
     */
    fun prepareSeatMapStyle(movieTheme: Theme): SeatMapTheme

    /**
     * Prepares ticketing config values for the Seat Map
     * Gets all necessary information from [config] and setup a ticketing config,
     * used to initiate data a seat map, for ticketing booking flow
     * @param config [SeatMapTicketingConfig]
     * @return [WidgetTicketingConfiguration]
     */
    fun prepareTicketing(config: SeatMapTicketingConfig): WidgetTicketingConfiguration

    /**
     * This function helps to prepare data from the ocapi model to the model
     * required by the seatmap widget to draw the seat map.
     *
     * @param seatMapSeats a list of all seats to be drawn for the seat map.
     */
    fun prepareSeatingData(selectedSeats: List<SelectedSeat>?, seatMapSeats: List<Seat>?, config: SeatMapTicketingConfig, groupedSeatsByAreaCategoryCodeList: Map<String, AreaCategory>?): kotlin.Pair<List<String>, SeatMapSeatingData>

    /**
     * Returns null when no seat matches the position; callers treat that as a selection to drop.
     */
    fun findSeatMapSeat(target: SeatMapWidgetConfigurationSeatPosition?): SeatMapSeat?
}
