/*
 * Supplies site group entities either from in-memory siteGroupData or from the remote API. Each
 * freshly fetched list is handed to saveSiteGroups, which assigns it to the filter data's
 * siteGroupData.
 */
package nz.co.garlerex.android.movie.abc.feature.cinemas

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData
import nz.co.garlerex.android.movie.abc.service.odata.ODataApi
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

class SiteGroupRepositoryImpl @Inject constructor(
    private val api: ODataApi,
    private val siteGroupData: SiteGroupData,
    private val fitterData: FilterData
) : SiteGroupRepository {

    override fun getSiteGroups(useCache: Boolean): Single<List<SiteGroupEntity>> {
        // Stored data is used only when the caller asks for it and siteGroupData reports that it
        // has data; otherwise the API is called.
        return if (useCache && siteGroupData.hasData()) {
            Single.just(siteGroupData.data)
        } else {
            api.siteGroups.doOnSuccess {
                saveSiteGroups(it)
            }
        }
    }

    override fun getSiteGroupsSync(): List<SiteGroupEntity> {
        // Returns whatever siteGroupData holds, with no loading or fallback.
        return siteGroupData.data
    }

    override fun saveSiteGroups(list: List<SiteGroupEntity>) {
        fitterData.siteGroupData = list
    }
}
