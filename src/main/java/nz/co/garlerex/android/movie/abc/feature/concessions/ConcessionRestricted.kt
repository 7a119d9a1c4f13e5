/*
 * Availability status that carries a message describing the restriction.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

data class ConcessionRestricted(val message: String) : ConcessionAvailabilityStatus()
