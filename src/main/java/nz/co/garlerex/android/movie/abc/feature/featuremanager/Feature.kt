/*
 * Holds one feature flag's name and its per-cinema rules; map turns a response entity into
 * Features one to one, keeping their order and passing a null cinema id array through unchanged.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity

class Feature(val availabilityVariesByCinema: Boolean, val name: String, val perCinemaAvailabilityCinemaIds: Array<String>?) {
    companion object {
        fun map(featureEntity: FeatureResponseEntity): List<Feature> {
            return featureEntity.features.map { feature ->
                Feature(feature.availabilityVariesByCinema, feature.name, feature.perCinemaAvailabilityCinemaIds)
            }
        }
    }
}
