package nz.co.garlerex.android.movie.abc.feature.paywithpoints

/** State of the pay-with-points page: READY, or a checkout is running. */
enum class PayWithPointsState { READY, ACTIVITY_IN_PROGRESS }

/** State of an item: it can be picked (ENABLED), cannot (DISABLED), is picked, or is paid with points already (LOCKED). */
enum class PayWithPointsItemState { ENABLED, DISABLED, SELECTED, LOCKED }

/** Why an item cannot be picked. */
enum class PayWithPointsItemDisabledReason { NONE, MAX_QTY_REACHED, INSUFFICIENT_BALANCE }
