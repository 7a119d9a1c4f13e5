package nz.co.garlerex.android.movie.abc.feature.featuremanager

import nz.co.garlerex.android.movie.mobileApi.models.featuremanager.FeatureResponseEntity

import unnamed.de2
import unnamed.hf1
import unnamed.ze2

interface FeatureManagerStorage {
    /**
     * Absent when nothing has been saved yet.
     */
    fun retrieveFeatureResponse():ze2<hf1<FeatureResponseEntity>>

    /**
     * Overwrites any earlier saved response.
     */
    fun save(response: FeatureResponseEntity): de2
}
