/*
 * Carries one seat's row and column display text together with its numeric area number and column
 * and row indices.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderInSeatDeliverySeatV2Entity constructor(
        val rowDisplay: String,
        val columnDisplay: String,
        val areaNumber: Int,
        val columnIndex: Int,
        val rowIndex: Int
)
