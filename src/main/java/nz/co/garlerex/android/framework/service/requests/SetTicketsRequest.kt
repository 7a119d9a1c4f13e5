/*
 * Bundles ticket entries with booking fee, mode and seat auto-allocation settings, each optional.
 */
package nz.co.garlerex.android.framework.service.requests

/**
 * Defaulting the last three to null lets callers pass only the tickets.
 */
data class SetTicketsRequest(val tickets: List<SetTicketsRequestTickets>, val bookingFeeOverrideInCents: Int? = null,
                             val bookingMode: Int? = null, val useSeatAutoAllocation: Boolean? = null)
