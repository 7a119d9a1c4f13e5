/*
 * Wraps the list of seat moves sent in one swap request.
 */
package nz.co.garlerex.android.framework.service.requests

data class SwapSeatsRequest(val swaps: List<SwapSeatsNewSeatData>)
