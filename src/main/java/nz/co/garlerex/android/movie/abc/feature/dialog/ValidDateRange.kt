/*
 * Lower and upper dates that showDatePickerDialog sets as picker limits.
 */
package nz.co.garlerex.android.movie.abc.feature.dialog

import org.joda.time.DateTime

data class ValidDateRange(val minDate: DateTime, val maxDate: DateTime)
