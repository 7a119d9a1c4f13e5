/*
 * Contract for loading advertisements without the caller supplying a territory.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.service

import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement

interface AdvertisementService {

    fun getAdvertisements(): Single<List<Advertisement>>
}
