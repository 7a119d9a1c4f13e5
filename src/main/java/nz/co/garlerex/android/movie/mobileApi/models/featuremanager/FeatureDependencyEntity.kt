/*
 * Names a dependency and its required version; either may be null.
 */
package nz.co.garlerex.android.movie.mobileApi.models.featuremanager

data class FeatureDependencyEntity(
   val name: String?,
   val requiredVersion: String?,
)
