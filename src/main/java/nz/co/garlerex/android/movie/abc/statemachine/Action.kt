/*
 * The two actions that StateMachine.next reads as a column of each state's transition table.
 */
package nz.co.garlerex.android.movie.abc.statemachine

/**
 * What a page asks the state machine to do: CONTINUE takes the main way on, ALTERNATE the second
 * one (a food order picked up at the counter instead of delivered to the seat).
 */
enum class Action {
    CONTINUE,
    ALTERNATE
}
