/*
 * Serves the feature list from memory for five minutes after each successful fetch, and otherwise
 * fetches it from the API. A successful fetch also writes the raw response to storage. A failed
 * fetch falls back to the stored response, or to an empty list when nothing is stored.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import org.joda.time.DateTime
import io.reactivex.Single
import com.google.common.base.Optional
import com.google.inject.Inject
import timber.log.Timber

import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi

class FeatureManagerRepositoryImpl @Inject constructor(private val mobileApi: NewMobileApi, private val featureManagerStorage: FeatureManagerStorage) : FeatureManagerRepository {
    private var cachedFeatures: List<Feature> = emptyList()
    /**
     * The year is 0, so the first call always fetches.
     */
    private var expiryDate: DateTime = DateTime(0, 1, 1, 0, 0)

    override fun getFeature(featureName: String): Single<Optional<Feature>> {
        return getFeatures().map { features ->
            Optional.fromNullable(features.firstOrNull { feature -> feature.name == featureName })
        }
    }

    override fun getFeatures(): Single<List<Feature>> {
        // The expiry check runs when getFeatures is called, not when the returned Single is
        // subscribed.
        if (expiryDate.isBeforeNow) {
            return mobileApi.getFeatures().map { response ->
                cachedFeatures = Feature.map(response)
                expiryDate = DateTime.now().plusMinutes(5)

                featureManagerStorage.save(response).subscribe({}, { Timber.e(it) })

                cachedFeatures
            }.onErrorResumeNext { _: Throwable ->
                featureManagerStorage.retrieveFeatureResponse().map { response ->
                    if (response.isPresent) {
                        Feature.map(response.get())
                    } else {
                        emptyList()
                    }
                }
            }
        } else {
            return Single.just(cachedFeatures)
        }
    }
}
