package unnamed

/**
 * A row of seats; PhysicalName is its label, null for a row that only keeps the spacing.
 */
class TheatreRow(val PhysicalName: String?, val Seats: List<TheatreSeat>)
