/*
 * Supplies feature flags, either the whole list or one looked up by name, which is absent when no
 * name matches.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import io.reactivex.Single
import com.google.common.base.Optional

interface FeatureManagerRepository {
    fun getFeature(featureName: String): Single<Optional<Feature>>
    fun getFeatures(): Single<List<Feature>>
}
