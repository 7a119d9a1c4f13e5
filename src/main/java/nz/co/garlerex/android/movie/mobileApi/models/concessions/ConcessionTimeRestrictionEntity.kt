/*
 * Ties a day-of-week and availability string to optional AvailableHour windows.
 */
package nz.co.garlerex.android.movie.mobileApi.models.concessions

data class ConcessionTimeRestrictionEntity(
   val dayOfWeek: String?,
   val availability: String?,
   val availableHours: List<AvailableHour>?,
)
