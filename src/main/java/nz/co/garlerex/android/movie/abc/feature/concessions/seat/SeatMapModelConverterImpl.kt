/*
 * Converts the theatre seat plan held by the converter into the seat map widget's models, and
 * looks single seats back up from widget positions. prepareSeatingData turns the tickets being
 * bought into ids and passes them to createSeatingData, which builds the layout, the deduplicated
 * area categories, the screen, per-seat availabilities, reserved and friend seat ids, and
 * selection limits chosen by the ticketing config. Every part links seats through one id format,
 * "area_row_column", built by getIdForSeatPosition and getIdForSelectedSeat. findSeatMapSeat walks
 * areas, rows and seats to rebuild one SeatMapSeat. prepareTicketing and prepareSeatMapStyle map
 * the config and theme straight onto widget types.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat

import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeat
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatPosition
import nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties.SeatMapSeatType

import unnamed.TheatreSeat
import nz.co.garlerex.android.movie.abc.models.SeatPosition
import nz.co.garlerex.android.movie.abc.models.SeatStatus
import unnamed.SeatStyle
import unnamed.SelectedSeat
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
import unnamed.TheatreArea
import unnamed.AreaCategory
import unnamed.TheatreRow
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

/**
 * Helper function to generate the seat id for the seat at the specified position
 */
fun getIdForSeatPosition(seatPosition: SeatPosition): String = "${seatPosition.AreaNumber}_${seatPosition.RowIndex}_${seatPosition.ColumnIndex}"

/**
 * Must keep the same "area_row_column" format as getIdForSeatPosition, or owned seat ids would
 * never match availability ids; for example, area 1, row 2, column 5 gives "1_2_5".
 */
internal fun getIdForSelectedSeat(selectedSeat: SelectedSeat): String = "${selectedSeat.AreaNumber}_${selectedSeat.RowIndex}_${selectedSeat.ColumnIndex}"

/**
 * Checks the seat's OriginalStatus before its SeatStyle, so a companion seat styled SofaLeft is
 * typed COMPANION. Because Status is not used, a sold companion seat keeps its companion type.
 */
private fun getOcapiSeatType(seat: TheatreSeat): SeatMapSeatType {
    when(seat.OriginalStatus) {
        SeatStatus.Companion -> return SeatMapSeatType.COMPANION
        SeatStatus.Special -> return SeatMapSeatType.WHEELCHAIR
        else -> Unit
    }
    // Applies only when the original status is neither Companion nor Special; any style other than
    // the three sofa parts draws as NORMAL.
    return when(seat.SeatStyle) {
        SeatStyle.SofaLeft -> SeatMapSeatType.SOFA_LEFT
        SeatStyle.SofaMiddle -> SeatMapSeatType.SOFA_MIDDLE
        SeatStyle.SofaRight -> SeatMapSeatType.SOFA_RIGHT
        else -> SeatMapSeatType.NORMAL
    }
}

/**
 * Extension function to convert the model provided by the Ocapi to the model needed by the seat map
 * @param [areaCategoryCode] the category code of the area this row of seats belongs to
 * @param [rowLabel] the row label of the specified row of seats
 */
fun TheatreSeat.toSeatMap(areaCategoryCode: String, rowLabel: String): SeatMapSeat {
    // A null SeatsInGroup gives no group. Grouped positions use the same id format as the seat's
    // own id, so the widget can resolve joined seats against the layout.
    val listOfJoinedSeats = SeatsInGroup?.map { getIdForSeatPosition(it) } ?: emptyList()
    // The id comes from the seat's position, while the visible label is the seat's Id.
    return SeatMapSeat(
            id = getIdForSeatPosition(Position),
            areaCategoryId = areaCategoryCode,
            position = Position.toSeatMap(),
            seatGroupIds = listOfJoinedSeats,
            label = Id,
            rowLabel = rowLabel,
            type = getOcapiSeatType(this)
    )
}

/**
 * Extension function to convert the model provided by the Ocapi to the model needed by the seat map
 */
private fun SeatPosition.toSeatMap(): SeatMapSeatPosition {
    // The arguments are passed by position in the order area, column, row, so they must follow the
    // constructor's parameter order.
    return SeatMapSeatPosition(AreaNumber, ColumnIndex, RowIndex)
}

/**
 * Every conversion reads this one theatre, so each instance serves a single seat plan.
 */
class SeatMapModelConverterImpl(
    val theatre: Theatre
) : SeatMapModelConverter {

    /**
     * Resolved once, at construction, from the injector; in this file it is used only for the
     * screen title.
     */
    private val stringResources = Injection.getInjector().getInstance(StringResources::class.java)

    /**
     * Replaced on every prepareSeatingData call.
     */
    private var areaCategoryByCode: Map<String, AreaCategory>? = null

    /**
     * The first value in the result is the owned seat ids when any tickets are given; otherwise it
     * is the ids of seats whose status is Reserved. For example, with no tickets and seats 1_0_3
     * and 1_0_4 reserved, the result is ["1_0_3", "1_0_4"].
     */
    override fun prepareSeatingData(
        ticketsToBeBought: List<SelectedSeat>?,
        friendSeats: List<Seat>?,
        ticketingConfig: SeatMapTicketingConfig,
        areaCategoryByCode: Map<String, AreaCategory>?
    ): Pair<List<String>, SeatMapSeatingData> {

        this.areaCategoryByCode = areaCategoryByCode

        // A null ticket list is treated as no owned seats.
        val ownedSeatIds = ticketsToBeBought?.map { getIdForSelectedSeat(it) } ?: emptyList()
        // The owned ids are forced to AVAILABLE in the availabilities. Only after that is the
        // food-and-drink swap applied.
        val (seatingDataModel, foundFriendsSeatsIds) = createSeatingData(ownedSeatIds, friendSeats, ticketingConfig)
        // Owned ids take precedence; the reserved ids found in the theatre are used only when no
        // seats are owned.
        val friendsSeatsIds = ownedSeatIds.ifEmpty { foundFriendsSeatsIds }
        return friendsSeatsIds to seatingDataModel
    }

    /**
     * Returns null when the position or its area category code is null, or when no seat matches.
     * The area is matched by Number, the row by its index in Rows, and the seat by
     * Position.ColumnIndex.
     */
    override fun findSeatMapSeat(atPosition: SeatMapWidgetConfigurationSeatPosition?): SeatMapSeat? {

        val areaCategoryCode = atPosition?.areaCategoryCode ?: return null

        theatre.Areas
            ?.forEach { theatreArea ->

                if (atPosition.areaNumber != theatreArea.Number) return@forEach

                // The row index counts every row, including rows without a PhysicalName. This
                // matches the numbering that TheatreArea.toSeatMap keeps after it filters rows.
                theatreArea.Rows
                    ?.forEachIndexed { rowIndex, theatreRow ->

                        if (atPosition.rowIndex != rowIndex) return@forEachIndexed

                        theatreRow.Seats
                            ?.forEach { theatreSeat ->

                                if (atPosition.columnIndex != theatreSeat.Position.ColumnIndex) return@forEach

                                // This return exits findSeatMapSeat at the first match. The area
                                // category comes from the requested position rather than the
                                // theatre area, and a null row name gives an empty row label.
                                return theatreSeat.toSeatMap(areaCategoryCode = areaCategoryCode, rowLabel = theatreRow.PhysicalName.orEmpty())
                            }
                    }
            }

        return null
    }

    /**
     * The when has no else branch, so a new ticketing config type needs a branch here and in
     * createSeatSelectionLimits.
     */
    override fun prepareTicketing(ticketingConfig: SeatMapTicketingConfig): WidgetTicketingConfiguration =
        when (ticketingConfig) {
            // Only seat-first ordering picks tickets on the seat map page.
            SeatMapTicketFirstConfig, SeatMapFoodAndDrinkConfig -> WidgetTicketingConfiguration(isSeatFirstOrdering = false)
            is SeatMapSeatFirstConfig -> WidgetTicketingConfiguration(isSeatFirstOrdering = true)
        }

    @Suppress("MagicNumber")
    override fun prepareSeatMapStyle(theme: Theme): SeatMapTheme =
        when (theme) {
            // Each app theme maps to one of the widget's predefined themes.
            Theme.LIGHT -> SeatMapTheme.light
            Theme.DARK -> SeatMapTheme.dark
        }

    /**
     * Returns the seating data together with the ids of Reserved seats. The same list also fills
     * reservedSeatIds.
     */
    private fun createSeatingData(
        friendsSeatsIds: List<String>,
        friends: List<Seat>?,
        ticketingConfig: SeatMapTicketingConfig
    ): Pair<SeatMapSeatingData, List<String>> {

        // Food-and-drink mode is chosen only by the SeatMapFoodAndDrinkConfig type.
        val (seatAvailabilities, foundFriendsSeatsIds) = createSeatAvailabilities(
            areas = theatre.Areas,
            friendsSeatsIds = friendsSeatsIds,
            isFoodAndDrinkOnly = (ticketingConfig is SeatMapFoodAndDrinkConfig)
        )

        // Limits come from the config and from the theatre's own area categories, not from the
        // stored areaCategoryByCode map.
        val seatSelectionLimits = createSeatSelectionLimits(ticketingConfig, theatre.AreaCategories)

        // The food-and-beverage flag is true only for seat-first ordering; in that mode every
        // category is marked as allocated seating.
        return SeatMapSeatingData(
            seatLayout = createSeatLayout(theatre = theatre),
            areaCategories = createAreaCategories(
                theatre = theatre,
                shouldIndicateFoodAndBeverage = ticketingConfig is SeatMapSeatFirstConfig
            ),
            screen = createSeatMapScreen(),
            seatAvailabilities = seatAvailabilities,
            reservedSeatIds = foundFriendsSeatsIds,
            friendSeatIds = prepareFriendsSeats(friends),
            seatSelectionLimits = seatSelectionLimits
        ) to foundFriendsSeatsIds
    }

    /**
     * Ticket-first uses per-category limits, seat-first allows 1 up to the config's maximum, and
     * food-and-drink allows exactly one seat.
     */
    private fun createSeatSelectionLimits(
        config: SeatMapTicketingConfig,
        theatreAreaCategories: List<AreaCategory>
    ): SeatMapSeatSelectionLimits = when (config) {
        SeatMapTicketFirstConfig -> createTicketFirstSeatSelectionLimits(theatreAreaCategories)
        is SeatMapSeatFirstConfig -> createSeatFirstSeatSelectionLimits(config.maxTicketsAllowed)
        SeatMapFoodAndDrinkConfig -> createSingleSeatSelectionLimit()
    }

    /**
     * The right edge is the start plus the width; for example, a start of 100 and a width of 300
     * give 100 to 400.
     */
    private fun createScreenBoundary(theatre: Theatre): SeatMapScreenBoundary = SeatMapScreenBoundary(
        left = theatre.ScreenStart,
        right = theatre.ScreenStart + theatre.ScreenWidth
    )

    /**
     * Only left, right and top are set; the layout boundary has no bottom edge.
     */
    private fun createSeatLayoutBoundary(theatre: Theatre): SeatMapSeatLayoutBoundary = SeatMapSeatLayoutBoundary(
        left = theatre.BoundaryLeft,
        right = theatre.BoundaryRight,
        top = theatre.BoundaryTop
    )

    /**
     * Matches each friend to a Sold theatre seat by trimmed row label and seat label, and returns
     * that seat's position id. Friends with no match are dropped.
     */
    private fun prepareFriendsSeats(friends: List<Seat>?): List<String> {

        // All (row, seat) pairs across every area, kept mutable so that matched seats can be
        // removed.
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

        // A null friend list gives an empty result.
        return friends?.mapNotNull { friend ->

            val rowLabel = friend.rowLabel?.trim()
            // Only the friend's labels are trimmed; theatre names are compared as they are stored.
            val seatLabel = friend.seatLabel?.trim()

            // Only seats with Sold status can match, and the first match in area, row and seat
            // order wins.
            val pair = allSeats.firstOrNull { (theatreRow, theatreSeat) ->
                theatreRow.PhysicalName == rowLabel &&
                    theatreSeat.Id == seatLabel &&
                    theatreSeat.Status == SeatStatus.Sold
            }

            // Removing the match keeps a seat from being claimed twice. A second friend with the
            // same labels can then only match another sold seat with those labels, and is dropped
            // if none exists.
            pair?.also {
                allSeats.remove(pair)
            }?.let { (_, theatreSeat) ->
                getIdForSeatPosition(theatreSeat.Position)
            }
        } ?: emptyList()
    }

    /**
     * The screen uses the fixed id "screen" and a localized title.
     */
    private fun createSeatMapScreen(): SeatMapScreen = SeatMapScreen(
        id = "screen",
        name = WidgetTranslatable(text = stringResources.getString(R.string.seat_selection_screen_title))
    )

    /**
     * Produces one category per AreaCategoryCode. distinctBy keeps the first area with a given
     * code, so its name and allocation flag win. For example, two areas coded "A" give one
     * category, and in seat-first mode it is allocated even if both areas have IsAllocatedSeating
     * set to false.
     */
    private fun createAreaCategories(
        theatre: Theatre,
        shouldIndicateFoodAndBeverage: Boolean
    ): List<SeatMapAreaCategory> =
        theatre.Areas
            .map { theatreArea ->
                // The seat plan gives a category no name of its own, so it is named after its
                // (first) area.
                SeatMapAreaCategory(
                    id = theatreArea.AreaCategoryCode,
                    isAllocatedSeating = theatreArea.IsAllocatedSeating || shouldIndicateFoodAndBeverage,
                    hopk = null,
                    name = WidgetTranslatable(text = theatreArea.Description.orEmpty())
                )
            }
            .distinctBy { it.id }

    /**
     * Returns one availability per seat across all areas, plus the ids of seats whose status is
     * Reserved.
     */
    private fun createSeatAvailabilities(
        areas: List<TheatreArea>,
        friendsSeatsIds: List<String>,
        isFoodAndDrinkOnly: Boolean
    ): Pair<List<SeatMapSeatAvailability>, List<String>> {

        // Reserved seats still get AVAILABLE from getOcapiSeatAvailabilityStatus; they are tracked
        // here separately.
        val seatsReservedIds = mutableListOf<String>()

        val seatAvailabilities = areas
            .flatMap { theatreArea ->
                theatreArea.Rows
                    .flatMap { theatreRow ->
                        theatreRow.Seats
                            .map { theatreSeat ->
                                val seatId = getIdForSeatPosition(theatreSeat.Position)
                                if (theatreSeat.Status == SeatStatus.Reserved) {
                                    seatsReservedIds.add(seatId)
                                }
                                // Owned seat ids override the theatre status with AVAILABLE.
                                val status = if (friendsSeatsIds.contains(seatId)) SeatMapSeatAvailabilityStatus.AVAILABLE
                                else getOcapiSeatAvailabilityStatus(theatreSeat)

                                SeatMapSeatAvailability(
                                    id = seatId,
                                    // Food and drink mode swaps available and sold seats
                                    status = if (isFoodAndDrinkOnly) when (status) {
                                        // For example, a seat the user owns (forced to AVAILABLE)
                                        // is shown as SOLD in food-and-drink mode.
                                        SeatMapSeatAvailabilityStatus.AVAILABLE -> SeatMapSeatAvailabilityStatus.SOLD
                                        SeatMapSeatAvailabilityStatus.SOLD -> SeatMapSeatAvailabilityStatus.AVAILABLE
                                        SeatMapSeatAvailabilityStatus.BROKEN -> SeatMapSeatAvailabilityStatus.BROKEN
                                        // In food-and-drink mode house seats also become SOLD, and
                                        // broken seats stay BROKEN.
                                        SeatMapSeatAvailabilityStatus.HOUSE -> SeatMapSeatAvailabilityStatus.SOLD
                                    } else status
                                )
                            }
                    }
            }

        // Seats keep the same order as areas, rows and seats in the theatre.
        return seatAvailabilities to seatsReservedIds
    }

    /**
     * Empty, Companion, Special and Reserved seats are available; House and Broken keep their own
     * status; any other status, such as Sold, maps to SOLD.
     */
    private fun getOcapiSeatAvailabilityStatus(seat: TheatreSeat): SeatMapSeatAvailabilityStatus {
        return when (seat.Status) {
            SeatStatus.Empty,
            SeatStatus.Companion -> SeatMapSeatAvailabilityStatus.AVAILABLE
            SeatStatus.House -> SeatMapSeatAvailabilityStatus.HOUSE
            SeatStatus.Special,
            SeatStatus.Reserved -> SeatMapSeatAvailabilityStatus.AVAILABLE
            SeatStatus.Broken -> SeatMapSeatAvailabilityStatus.BROKEN
            else -> SeatMapSeatAvailabilityStatus.SOLD
        }
    }

    /**
     * Exactly one seat, with no per-category limits.
     */
    private fun createSingleSeatSelectionLimit(): SeatMapSeatSelectionLimits {
        return SeatMapSeatSelectionLimits(
            min = 1,
            max = 1,
            limitsPerAreaCategory = emptyMap()
        )
    }

    /**
     * The selection must hold at least one seat and at most maxAllowedTickets, across all
     * categories together.
     */
    private fun createSeatFirstSeatSelectionLimits(maxAllowedTickets: Int): SeatMapSeatSelectionLimits {
        return SeatMapSeatSelectionLimits(
            min = 1,
            max = maxAllowedTickets,
            limitsPerAreaCategory = emptyMap()
        )
    }

    /**
     * Each category must be filled exactly: min and max both equal SeatsToAllocate. For example, a
     * category with 2 seats to allocate needs exactly 2 seats chosen in it.
     */
    private fun createTicketFirstSeatSelectionLimits(areaCategories: List<AreaCategory>): SeatMapSeatSelectionLimits {
        // With duplicate category codes, associate keeps the last entry.
        val areaCategoriesMap = areaCategories.associate {
            it.AreaCategoryCode to SeatMapAreaCategorySeatSelectionLimit(
                min = it.SeatsToAllocate,
                max = it.SeatsToAllocate
            )
        }
        val limits = SeatMapSeatSelectionLimits(
            min = 1,
            // Large total; the per-category limits constrain the selection.
            max = 999,
            limitsPerAreaCategory = areaCategoriesMap
        )
        return limits
    }

    /**
     * The layout id is always 0, and areas keep the theatre's order.
     */
    private fun createSeatLayout(theatre: Theatre): SeatMapSeatLayout = SeatMapSeatLayout(
        id = 0,
        boundary = createSeatLayoutBoundary(theatre),
        screenBoundary = createScreenBoundary(theatre),
        areas = theatre.Areas.map { theatreArea -> theatreArea.toSeatMap() }
    )

    /**
     * Rows without a PhysicalName are dropped, but each kept row keeps its original index as its
     * number. For example, rows [unnamed, "A", "B"] become rows 1 and 2, which matches the row
     * index used by findSeatMapSeat.
     */
    private fun TheatreArea.toSeatMap() = SeatMapArea(
        number = Number,
        areaCategoryId = AreaCategoryCode,
        name = WidgetTranslatable(
            // No translations for area names
            text = Description.orEmpty()
        ),
        boundary = createAreaBoundary(this),
        columnCount = ColumnCount,
        rowCount = RowCount,
        rows = Rows
            .withIndex()
            .filter { (_, row) -> row.PhysicalName != null }
            .map { (i, row) -> row.toSeatMap(i, AreaCategoryCode) }
    )

    /**
     * The right and bottom edges are computed from the area's width and height; for example, a
     * left of 10 and a width of 50 give a right edge of 60.
     */
    private fun createAreaBoundary(area: TheatreArea): SeatMapAreaBoundary = SeatMapAreaBoundary(
        left = area.Left,
        top = area.Top,
        right = area.Left + area.Width,
        bottom = area.Top + area.Height
    )

    /**
     * The row number is the caller's logical index, not a count of the kept rows. Every seat in
     * the row gets the area's category code and the row's name as its row label.
     */
    private fun TheatreRow.toSeatMap(logicalIndex: Int, areaCategoryCode: String): SeatMapRow =
        SeatMapRow(
            number = logicalIndex,
            label = PhysicalName.orEmpty(),
            seats = Seats.map { theatreSeat -> theatreSeat.toSeatMap(areaCategoryCode, PhysicalName.orEmpty()) }
        )
}
