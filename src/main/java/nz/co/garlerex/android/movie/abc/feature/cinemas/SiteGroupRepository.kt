package nz.co.garlerex.android.movie.abc.feature.cinemas

import io.reactivex.Single
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

/**
 * Site group access backed by in-memory data, with a server fallback.
 */
interface SiteGroupRepository {

    /**
     *  For getting data from server, or from cache when useCache is set and data is cached
     */
    fun getSiteGroups(useCache: Boolean): Single<List<SiteGroupEntity>>

    /**
     * For getting synchronously from cache
     */
    fun getSiteGroupsSync(): List<SiteGroupEntity>

    /**
     * Stores the list so later cached reads can return it.
     */
    fun saveSiteGroups(list: List<SiteGroupEntity>)
}
