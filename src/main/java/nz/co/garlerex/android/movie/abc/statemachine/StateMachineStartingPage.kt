/*
 * StateMachine passes one of these to the builder to choose the ticketing moves.
 */
package nz.co.garlerex.android.movie.abc.statemachine

/**
 * The list the ticketing flow starts from.
 */
enum class StateMachineStartingPage {
    CINEMA_FIRST,
    FILM_FIRST
}
