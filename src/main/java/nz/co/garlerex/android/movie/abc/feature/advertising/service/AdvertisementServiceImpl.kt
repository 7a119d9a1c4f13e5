/*
 * Loads advertisements for the currently selected territory by reading the selection synchronously
 * and delegating to the advertisement repository.
 */
package nz.co.garlerex.android.movie.abc.feature.advertising.service

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionRepository

class AdvertisementServiceImpl @Inject constructor(
    private val advertisementRepository: AdvertisementRepository,
    private val territorySelectionRepository: TerritorySelectionRepository
) : AdvertisementService {

    override fun getAdvertisements(): Single<List<Advertisement>> {
        // The territory id is read once at call time, and a missing selection is passed on as an
        // empty string rather than null.
        return advertisementRepository.getAdvertisements(territorySelectionRepository.selectedTerritoryIdSync.orEmpty())
    }
}
