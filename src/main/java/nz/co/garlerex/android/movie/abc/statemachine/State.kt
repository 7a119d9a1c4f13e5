/*
 * Each page is one constant, and NONE is also where back from the first page leads. Because the
 * storage keeps ordinals, new constants go at the end, since reordering would restore saved paths
 * as other pages; declaration order also ranks targets in StateMachine.next.
 */
package nz.co.garlerex.android.movie.abc.statemachine

/**
 * The pages of the purchase flow; PurchaseFlowFragmentFactory gives the fragment for each. NONE is
 * the state before the first page: going back to it ends the flow. The storage keeps states by
 * ordinal.
 */
enum class State {
    NONE,
    FILM_LIST,
    CINEMA_LIST,
    CINEMA_LIST_CONCESSIONS,
    CINEMA_SESSION_SELECTION,
    FILM_SESSION_SELECTION,
    TICKET_FIRST_TICKET_LIST,
    TICKET_FIRST_SEAT_MAP,
    SEAT_FIRST_SEAT_MAP,
    SEAT_FIRST_TICKET_LIST,
    CONCESSION_LIST_OPTIONS,
    CONCESSION_DELIVERY_OPTIONS,
    CONCESSION_GRID,
    PAY_WITH_POINTS,
    ADD_TIP_PAGE,
    CUSTOMER_DETAIL,
    PAYMENT_LIST,
    SUCCESS,
    BOOKING_LIST,
    BOOKING_DETAIL,
    LINKED_BOOKING_DETAIL,
    EXPIRING_BOOKING_DETAIL
}
