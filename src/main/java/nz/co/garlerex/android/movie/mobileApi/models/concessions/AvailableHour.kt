/*
 * Holds one availability window as nullable from and until strings.
 */
package nz.co.garlerex.android.movie.mobileApi.models.concessions

data class AvailableHour(
   val availableFrom: String?,
   val availableUntil: String?,
)
