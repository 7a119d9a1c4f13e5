/*
 * Pairs a non-null cinema id with a required availability flag.
 */
package nz.co.garlerex.android.movie.mobileApi.models.featuremanager

data class FeatureCinemaAvailabilityEntity(
   val cinemaId: String,
   val isAvailable: Boolean,
)
