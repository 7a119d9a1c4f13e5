/*
 * Three entity sets are read as properties and three through functions, each returning an RxJava
 * Single. The advertising reads are narrowed to one territory.
 */
package nz.co.garlerex.android.movie.abc.service.odata

import io.reactivex.Single

import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

import unnamed.Attribute
import unnamed.CWLoyaltySettings
import unnamed.CustomerRatingTypeListResult

/**
 * Reads entity sets of the OData service. Each read of a property gives a new request.
 */
interface ODataApi {
    val siteGroups: Single<List<SiteGroupEntity>>

    val loyaltySettings: Single<CWLoyaltySettings>

    val customerRatingTypes: Single<CustomerRatingTypeListResult>

    fun getAttributes(): Single<List<Attribute>>

    fun getAdvertisingProfiles(territoryId: String): Single<List<AdvertisingProfileEntity>>

    /**
     * Media that belong to any of the given profiles and to the territory.
     */
    fun getAdvertisingMedia(profileIds: List<String>, territoryId: String): Single<List<AdvertisingMediaEntity>>
}
