/*
 * Pairs a nullable date string with a nullable available quantity.
 */
package nz.co.garlerex.android.movie.mobileApi.models.concessions

data class ConcessionDailySellingLimitEntity(
   val date: String?,
   val quantityAvailable: Int?,
)
