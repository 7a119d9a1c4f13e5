package nz.co.garlerex.android.movie.abc.feature.featuremanager

import com.google.inject.Inject

import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi

import unnamed.hf1
import unnamed.wg3
import unnamed.ze2

class FeatureManagerRepositoryImpl @Inject constructor(private val mobileApi: NewMobileApi, private val featureManagerStorage: FeatureManagerStorage) : FeatureManagerRepository {
    private var cachedFeatures: List<Feature> = emptyList()
    /**
     * Starts at an expiry already in the past, so the first call always fetches.
     */
    private var expiryDate: wg3 = wg3(0, 1, 1, 0, 0)

    override fun getFeature(featureName: String): ze2<hf1<Feature>> {
        return getFeatures().n { features ->
            hf1.fromNullable(features.firstOrNull { feature -> feature.name == featureName })
        }
    }

    override fun getFeatures(): ze2<List<Feature>> {
        // The cache lives five minutes; within that window, calls return the same list without a
        // network request.
        if (expiryDate.isBeforeNow) {
            return mobileApi.features.n { response ->
                cachedFeatures = Feature.map(response)
                expiryDate = wg3.now().plusMinutes(5)

                // The response is persisted so later failed fetches can fall back to it.
                featureManagerStorage.save(response)

                cachedFeatures
            }.p { _ ->
                featureManagerStorage.retrieveFeatureResponse().n { response ->
                    if (response.isPresent) {
                        Feature.map(response.get())
                    } else {
                        // With nothing stored, every feature reads as absent and therefore off.
                        emptyList()
                    }
                }
            }
        } else {
            return ze2.m(cachedFeatures)
        }
    }
}
