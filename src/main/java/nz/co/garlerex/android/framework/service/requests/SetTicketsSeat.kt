/*
 * Locates a seat by area number, row index and column index.
 */
package nz.co.garlerex.android.framework.service.requests

data class SetTicketsSeat(val areaNumber: Int, val rowIndex: Int, val columnIndex: Int)
