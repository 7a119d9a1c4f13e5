/*
 * Persists one raw feature response: save stores it as a Completable, and retrieveFeatureResponse
 * returns it, absent when nothing is stored.
 */
package nz.co.garlerex.android.movie.abc.feature.featuremanager

import io.reactivex.Single
import io.reactivex.Completable
import com.google.common.base.Optional
import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity

interface FeatureManagerStorage {
    fun retrieveFeatureResponse():Single<Optional<FeatureResponseEntity>>

    fun save(response: FeatureResponseEntity): Completable
}
