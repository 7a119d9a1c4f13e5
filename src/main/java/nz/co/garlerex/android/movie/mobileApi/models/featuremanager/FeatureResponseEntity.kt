/*
 * Carries two nullable version strings and a non-null FeatureEntity list.
 */
package nz.co.garlerex.android.movie.mobileApi.models.featuremanager

data class FeatureResponseEntity(
   val connectVersion: String?,
   val connectDisplayVersion: String?,
   val features: List<FeatureEntity>,
)
