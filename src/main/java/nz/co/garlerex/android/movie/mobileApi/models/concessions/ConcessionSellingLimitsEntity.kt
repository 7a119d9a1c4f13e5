/*
 * Groups per-date limit entries with one optional IndefiniteLimitEntity; both nullable.
 */
package nz.co.garlerex.android.movie.mobileApi.models.concessions

data class ConcessionSellingLimitsEntity(
   val dailyLimits: List<ConcessionDailySellingLimitEntity>?,
   val indefiniteLimit: IndefiniteLimitEntity?,
)
