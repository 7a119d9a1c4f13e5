package nz.co.garlerex.android.movie.abc.feature.dialog

import unnamed.DateTime

/**
 * Earliest and latest dates a picker may select.
 */
data class ValidDateRange(val minDate: DateTime, val maxDate: DateTime)
