package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import nz.co.garlerex.android.framework.model.seating.Theatre
import nz.co.garlerex.android.movie.abc.dataprovider.settings.Theme
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapFoodAndDrinkConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapSeatFirstConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapTicketFirstConfig
import nz.co.garlerex.android.movie.abc.feature.seatmap.SeatMapTicketingConfig
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapArea
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapAreaBoundary
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapAreaCategory
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapAreaCategorySeatSelectionLimit
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapRow
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapScreen
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapScreenBoundary
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatAvailability
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatAvailabilityStatus
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatLayout
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatLayoutBoundary
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatSelectionLimits
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatingData
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapTheme
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapWidgetConfigurationSeatPosition
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.WidgetTicketingConfiguration
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.WidgetTranslatable
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.WidgetTranslation

import unnamed.SelectedSeat
import unnamed.SeatPosition
import unnamed.TheatreArea
import unnamed.TheatreAreaCategory
import unnamed.TheatreRow
import unnamed.TheatreSeat
import unnamed.TheatreSeatStatus

class SeatMapModelConverterImpl(
    val theatre: Theatre
) : SeatMapModelConverter {

    private var areaCategoryByCode: Map<String, TheatreAreaCategory>? = null

    override fun prepareSeatingData(
        ticketsToBeBought: List<SelectedSeat>?,
        friendSeats: List<Seat>?,
        ticketingConfig: SeatMapTicketingConfig,
        areaCategoryByCode: Map<String, TheatreAreaCategory>?
    ): Pair<List<String>, SeatMapSeatingData> {

        // Stored for later use by this instance. Each call replaces the previous map, including
        // with null.
        this.areaCategoryByCode = areaCategoryByCode

        val ownedSeatIds = ticketsToBeBought?.map { it.getIdForSelectedSeat() } ?: emptyList()
        val (seatingDataModel, foundFriendsSeatsIds) = createSeatingData(ownedSeatIds, friendSeats, ticketingConfig)
        // When the caller supplied tickets, their ids are returned. Only with no tickets does the
        // list fall back to the ids of seats found Reserved, so those become the preselected
        // seats.
        val friendsSeatsIds = ownedSeatIds.ifEmpty { foundFriendsSeatsIds }
        return friendsSeatsIds to seatingDataModel
    }

    override fun findSeatMapSeat(atPosition: SeatMapWidgetConfigurationSeatPosition): SeatMapSeat? {

        // A position without an area category code can never produce a seat, so the search is
        // skipped.
        val areaCategoryCode = atPosition.areaCategoryCode ?: return null

        theatre.Areas
            ?.forEach { theatreArea ->

                if (atPosition.areaNumber != theatreArea.Number) return@forEach

                theatreArea.Rows
                    ?.forEachIndexed { rowIndex, theatreRow ->

                        if (atPosition.rowIndex != rowIndex) return@forEachIndexed

                        theatreRow.Seats
                            ?.forEach { theatreSeat ->

                                if (atPosition.columnIndex != theatreSeat.Position.ColumnIndex) return@forEach

                                // The non-local return leaves findSeatMapSeat on the first seat
                                // matching area number, row index and column index. Rows are
                                // matched by their index in the list, not by Position.RowIndex.
                                return theatreSeat.toSeatMap(areaCategoryCode = areaCategoryCode, rowLabel = theatreRow.PhysicalName)
                            }
                    }
            }

        return null
    }

    override fun prepareTicketing(ticketingConfig: SeatMapTicketingConfig): WidgetTicketingConfiguration =
        when (ticketingConfig) {
            // Ticket-first hides the ticketing view. The other two modes show it.
            SeatMapTicketFirstConfig -> WidgetTicketingConfiguration(shouldDisplayTicketingView = false)
            is SeatMapSeatFirstConfig, SeatMapFoodAndDrinkConfig -> WidgetTicketingConfiguration(shouldDisplayTicketingView = true)
        }

    @Suppress("MagicNumber")
    override fun prepareSeatMapStyle(theme: Theme): SeatMapTheme =
        when (theme) {
            Theme.LIGHT -> SeatMapTheme.light
            Theme.DARK -> SeatMapTheme.dark
        }

    private fun createSeatingData(
        friendsSeatsIds: List<String>,
        friends: List<Seat>?,
        ticketingConfig: SeatMapTicketingConfig
    ): Pair<SeatMapSeatingData, List<String>> {

        val (seatAvailabilities, foundFriendsSeatsIds) = createSeatAvailabilities(
            areas = theatre.Areas,
            friendsSeatsIds = friendsSeatsIds,
            isFoodAndDrinkOnly = (ticketingConfig is SeatMapFoodAndDrinkConfig)
        )

        val seatSelectionLimits = createSeatSelectionLimits(ticketingConfig, theatre.AreaCategories)

        return SeatMapSeatingData(
            seatLayout = createSeatLayout(theatre = theatre),
            areaCategories = createAreaCategories(
                theatre = theatre,
                shouldIndicateFoodAndBeverage = ticketingConfig is SeatMapSeatFirstConfig
            ),
            screen = createSeatMapScreen(),
            seatAvailabilities = seatAvailabilities,
            priorityAllocationSeats = emptyList(),
            locallySelectedSeats = prepareFriendsSeats(friends),
            seatSelectionLimits = seatSelectionLimits
        ) to foundFriendsSeatsIds
    }

    private fun createSeatSelectionLimits(
        config: SeatMapTicketingConfig,
        theatreAreaCategories: List<TheatreAreaCategory>
    ): SeatMapSeatSelectionLimits = when (config) {
        SeatMapTicketFirstConfig -> createTicketFirstSeatSelectionLimits(theatreAreaCategories)
        is SeatMapSeatFirstConfig -> createSeatFirstSeatSelectionLimits(config.maxTicketsAllowed)
        // Food and drink always allows exactly one seat.
        SeatMapFoodAndDrinkConfig -> createSingleSeatSelectionLimit()
    }

    private fun createScreenBoundary(theatre: Theatre): SeatMapScreenBoundary = SeatMapScreenBoundary(
        left = theatre.ScreenStart,
        right = theatre.ScreenStart + theatre.ScreenWidth
    )

    private fun createSeatLayoutBoundary(theatre: Theatre): SeatMapSeatLayoutBoundary = SeatMapSeatLayoutBoundary(
        left = theatre.BoundaryLeft,
        right = theatre.BoundaryRight,
        top = theatre.BoundaryTop
    )

    private fun prepareFriendsSeats(friends: List<Seat>?): List<String> {

        val allSeats = theatre.Areas
            .flatMap { theatreArea ->
                theatreArea.Rows
                    .flatMap { theatreRow ->
                        theatreRow.Seats
                            .map { theatreSeat ->
                                theatreRow to theatreSeat
                            }
                    }
            }
            .toMutableList()

        // Null friends gives an empty list. Friends with no matching seat are skipped, so the
        // result can be shorter than the input.
        return friends?.mapNotNull { friend ->

            val rowLabel = friend.rowLabel?.trim()
            val seatLabel = friend.seatLabel?.trim()

            // Only Sold seats match, so a friend whose labels point at an empty or reserved seat
            // yields no id.
            val pair = allSeats.firstOrNull { (theatreRow, theatreSeat) ->
                theatreRow.PhysicalName == rowLabel &&
                    theatreSeat.Id == seatLabel &&
                    theatreSeat.Status == TheatreSeatStatus.Sold
            }

            pair?.also {
                // Each matched seat is removed so two friends with the same row and seat labels
                // cannot both resolve to one theatre seat. The second gets the next Sold match or
                // is dropped.
                allSeats.remove(pair)
            }?.let { (_, theatreSeat) ->
                theatreSeat.Position.getIdForSeatPosition()
            }
        } ?: emptyList()
    }

    private fun createSeatMapScreen(): SeatMapScreen = SeatMapScreen(
        imageUrl = "test string",
        name = WidgetTranslatable(
            default = "test name",
            translations = emptyList()
        )
    )

    private fun createAreaCategories(
        theatre: Theatre,
        shouldIndicateFoodAndBeverage: Boolean
    ): List<SeatMapAreaCategory> =
        theatre.Areas
            .map { theatreArea ->
                theatre.AreaCategories
                    .first { categories -> categories.AreaCategoryCode == theatreArea.AreaCategoryCode }
                    .run {
                        SeatMapAreaCategory(
                            id = theatreArea.AreaCategoryCode,
                            isSeatSelectable = theatreArea.IsAllocatedSeating || shouldIndicateFoodAndBeverage,
                            hopk = Hopk,
                            name = WidgetTranslatable(
                                default = Name.orEmpty(),
                                translations = NameTranslations?.map {
                                    WidgetTranslation(languageCode = it.languageTag, value = it.text)
                                } ?: emptyList()
                            )
                        )
                    }
            }
            .distinctBy { it.id }

    private fun createSeatAvailabilities(
        areas: List<TheatreArea>,
        friendsSeatsIds: List<String>,
        isFoodAndDrinkOnly: Boolean
    ): Pair<List<SeatMapSeatAvailability>, List<String>> {

        val seatsReservedIds = mutableListOf<String>()

        val seatAvailabilities = areas
            .flatMap { theatreArea ->
                theatreArea.Rows
                    .flatMap { theatreRow ->
                        theatreRow.Seats
                            .map { theatreSeat ->
                                val seatId = theatreSeat.Position.getIdForSeatPosition()
                                // Reserved seats are collected whatever the mode. They map to
                                // AVAILABLE below, so their ids are returned separately for the
                                // caller to treat as already chosen.
                                if (theatreSeat.Status == TheatreSeatStatus.Reserved) {
                                    seatsReservedIds.add(seatId)
                                }
                                // A seat whose id is in friendsSeatsIds is shown AVAILABLE
                                // whatever its status from the server, so seats already held by
                                // this booking stay selectable.
                                val status = if (friendsSeatsIds.contains(seatId)) SeatMapSeatAvailabilityStatus.AVAILABLE
                                else getOcapiSeatAvailabilityStatus(theatreSeat)

                                SeatMapSeatAvailability(
                                    seatId = seatId,
                                    // Food and drink mode swaps available and sold seats
                                    status = if (isFoodAndDrinkOnly) when (status) {
                                        SeatMapSeatAvailabilityStatus.AVAILABLE -> SeatMapSeatAvailabilityStatus.SOLD
                                        SeatMapSeatAvailabilityStatus.SOLD -> SeatMapSeatAvailabilityStatus.AVAILABLE
                                        SeatMapSeatAvailabilityStatus.BROKEN -> SeatMapSeatAvailabilityStatus.BROKEN
                                        // HOUSE becomes SOLD, not AVAILABLE, so house seats can
                                        // never be picked for food and drink.
                                        SeatMapSeatAvailabilityStatus.HOUSE -> SeatMapSeatAvailabilityStatus.SOLD
                                    } else status
                                )
                            }
                    }
            }

        return seatAvailabilities to seatsReservedIds
    }

    private fun getOcapiSeatAvailabilityStatus(seat: TheatreSeat): SeatMapSeatAvailabilityStatus {
        // Empty, Companion, Special and Reserved all appear AVAILABLE. Any status not listed here
        // shows as SOLD.
        return when (seat.Status) {
            TheatreSeatStatus.Empty,
            TheatreSeatStatus.Companion -> SeatMapSeatAvailabilityStatus.AVAILABLE
            TheatreSeatStatus.House -> SeatMapSeatAvailabilityStatus.HOUSE
            TheatreSeatStatus.Special,
            TheatreSeatStatus.Reserved -> SeatMapSeatAvailabilityStatus.AVAILABLE
            TheatreSeatStatus.Broken -> SeatMapSeatAvailabilityStatus.BROKEN
            else -> SeatMapSeatAvailabilityStatus.SOLD
        }
    }

    private fun createSingleSeatSelectionLimit(): SeatMapSeatSelectionLimits {
        return SeatMapSeatSelectionLimits(
            minimumTotalSeats = 1,
            maximumTotalSeats = 1,
            maximumSeatsPerAreaCategory = emptyMap()
        )
    }

    private fun createSeatFirstSeatSelectionLimits(maxAllowedTickets: Int): SeatMapSeatSelectionLimits {
        return SeatMapSeatSelectionLimits(
            minimumTotalSeats = 1,
            maximumTotalSeats = maxAllowedTickets,
            maximumSeatsPerAreaCategory = emptyMap()
        )
    }

    private fun createTicketFirstSeatSelectionLimits(areaCategories: List<TheatreAreaCategory>): SeatMapSeatSelectionLimits {
        // associate keeps the last entry when two categories share a code.
        val areaCategoriesMap = areaCategories.associate {
            // Minimum and maximum are both SeatsToAllocate, so exactly that many seats must be
            // chosen in each category. A category with zero requires none.
            it.AreaCategoryCode to SeatMapAreaCategorySeatSelectionLimit(
                minimumSeatsToBeSelected = it.SeatsToAllocate,
                maximumSeatsToBeSelected = it.SeatsToAllocate
            )
        }
        val limits = SeatMapSeatSelectionLimits(
            minimumTotalSeats = 1,
            // Large total; the per-category limits constrain the selection.
            maximumTotalSeats = 999,
            maximumSeatsPerAreaCategory = areaCategoriesMap
        )
        return limits
    }

    private fun createSeatLayout(theatre: Theatre): SeatMapSeatLayout = SeatMapSeatLayout(
        version = 0,
        boundary = createSeatLayoutBoundary(theatre),
        screenBoundary = createScreenBoundary(theatre),
        areas = theatre.Areas.map { theatreArea -> theatreArea.toSeatMap() }
    )

    private fun TheatreArea.toSeatMap() = SeatMapArea(
        id = Number,
        areaCategoryId = AreaCategoryCode,
        name = WidgetTranslatable(
            // No translations for area names
            default = Description
        ),
        boundary = createAreaBoundary(this),
        columnCount = ColumnCount,
        rowCount = RowCount,
        rows = Rows
            .withIndex()
            .filter { (_, row) -> row.PhysicalName != null }
            .map { (i, row) -> row.toSeatMap(i, AreaCategoryCode) }
    )

    private fun createAreaBoundary(area: TheatreArea): SeatMapAreaBoundary = SeatMapAreaBoundary(
        left = area.Left.toDouble(),
        right = (area.Left + area.Width).toDouble(),
        top = area.Top.toDouble(),
        bottom = (area.Top + area.Height).toDouble()
    )

    private fun TheatreRow.toSeatMap(logicalIndex: Int, areaCategoryCode: String): SeatMapRow =
        SeatMapRow(
            index = logicalIndex,
            label = PhysicalName,
            seats = Seats.map { theatreSeat -> theatreSeat.toSeatMap(areaCategoryCode, PhysicalName) }
        )
}

fun TheatreSeat.toSeatMap(areaCategoryCode: String, rowLabel: String) =
    SeatMapSeat(
        id = Position.getIdForSeatPosition(),
        rowIndex = Position.RowIndex,
        columnIndex = Position.ColumnIndex,
        label = Id,
        areaCategoryId = areaCategoryCode,
        isAccessible = IsCheckedIn,
        isCheckedIn = IsCheckedIn,
        isPriority = false
    )

/**
 * Seat ids are "row:column" built from position indexes. This must stay the same format as
 * getIdForSelectedSeat, or owned seats will never match seats in the map.
 */
fun SeatPosition.getIdForSeatPosition(): String {
    return "${RowIndex}:${ColumnIndex}"
}

/**
 * Must produce the same "row:column" format as getIdForSeatPosition.
 */
fun SelectedSeat.getIdForSelectedSeat(): String {
    return "$rowIndex:$columnIndex"
}
