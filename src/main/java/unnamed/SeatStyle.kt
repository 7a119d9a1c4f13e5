package unnamed

/**
 * How a seat is built: a single seat or a place on a sofa.
 */
enum class SeatStyle { Normal, SofaLeft, SofaMiddle, SofaRight }
