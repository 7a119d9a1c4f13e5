/*
 * Holds one ordered seat's area and position, keeping numeric indexes beside separate display
 * strings.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderSeatV2Entity(
    val areaCategoryCode: String,
    val areaNumber: Int,
    val rowIndex: Int,
    val columnIndex: Int,
    val rowDisplay: String,
    val columnDisplay: String
)
