/*
 * Immutable holder for a warning dialog's message and its two button labels.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat

data class AlertComponents(val message: String, val cancel: String, val okay: String)
