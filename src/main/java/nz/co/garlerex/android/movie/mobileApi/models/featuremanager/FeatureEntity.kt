/*
 * Holds a feature name, optional cinema id array and varies-by-cinema flag; generated equals
 * compares that array by reference.
 */
package nz.co.garlerex.android.movie.mobileApi.models.featuremanager

data class FeatureEntity(
   val name: String,
   val perCinemaAvailabilityCinemaIds: Array<String>?,
   val availabilityVariesByCinema: Boolean,
)
