/*
 * Contract for loading the advertisements that apply to a given territory id, delivered
 * asynchronously as a Single.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.service

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement

interface AdvertisementRepository {

    fun getAdvertisements(selectedTerritoryId: String): Single<List<Advertisement>>
}
