/*
 * Wraps one nullable quantity, used as ConcessionSellingLimitsEntity's indefinite limit.
 */
package nz.co.garlerex.android.movie.mobileApi.models.concessions

data class IndefiniteLimitEntity(
   val quantityAvailable: Int?,
)
