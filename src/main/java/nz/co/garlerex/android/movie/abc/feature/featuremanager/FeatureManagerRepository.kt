package nz.co.garlerex.android.movie.abc.feature.featuremanager

import unnamed.hf1
import unnamed.ze2

interface FeatureManagerRepository {
    /**
     * Absent means no feature with exactly that name, since the match is case-sensitive.
     */
    fun getFeature(featureName: String): ze2<hf1<Feature>>
    fun getFeatures(): ze2<List<Feature>>
}
