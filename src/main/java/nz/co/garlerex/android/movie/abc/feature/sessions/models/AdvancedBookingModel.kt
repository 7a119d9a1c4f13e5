/*
 * Wraps a single message string as the advanced booking model.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.models

data class AdvancedBookingModel(val message: String)
