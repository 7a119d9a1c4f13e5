/*
 * TransitionFactoryImpl maps each value to a new guard with an exhaustive when, so a new value
 * needs a branch there.
 */
package nz.co.garlerex.android.movie.abc.statemachine

/**
 * The questions the flow asks before it moves on; TransitionFactory gives the Transition that
 * answers each.
 */
enum class Decision {
    HAS_CONCESSIONS,
    DISPLAY_PAY_WITH_POINTS,
    IS_ADD_TIP_ALLOWED,
    IS_CUSTOMER_DETAIL_EXISTS,
    USE_SEAT_SELECTION,
    IS_SEAT_FIRST_ORDERING
}
