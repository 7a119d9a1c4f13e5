package nz.co.garlerex.android.movie.seatmapwidget.wrapper.models.seatPickerProperties

/**
 * @param normal colors for normal (non-sofa) seats
 * @param sofaLeft colors for left-hand sofa seats
 * @param sofaMiddle colors for middle sofa seats
 * @param sofaRight colors for right-hand sofa seats
 * @param wheelchair colors for wheelchair seats
 * @param companion colors for companion seats
 * @param friend colors for friend seats
 */
data class SeatTypeColors(
    val normal: SeatAvailabilityColors,
    val sofaLeft: SeatAvailabilityColors,
    val sofaMiddle: SeatAvailabilityColors,
    val sofaRight: SeatAvailabilityColors,
    val wheelchair: SeatAvailabilityColors,
    val companion: SeatAvailabilityColors,
    val friend: SeatAvailabilityColors
)
