/*
 * Each type pairs with the page its flow begins on; because types are stored by ordinal, new ones
 * go at the end.
 */
package nz.co.garlerex.android.movie.abc.statemachine

/**
 * The kind of journey the purchase flow runs. Stored by ordinal.
 */
enum class StateMachineFlowType(val startState: State) {
    CinemasFirst(State.CINEMA_LIST),
    FilmsFirst(State.FILM_LIST),
    FoodAndDrink(State.CINEMA_LIST_CONCESSIONS),
    FoodAndDrinkExistingBooking(State.CONCESSION_GRID),
    Purchases(State.BOOKING_LIST),
    WatchNow(State.TICKET_FIRST_TICKET_LIST)
}
