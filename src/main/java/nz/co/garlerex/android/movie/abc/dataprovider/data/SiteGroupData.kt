package nz.co.garlerex.android.movie.abc.dataprovider.data

import com.google.inject.Singleton
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity

/**
 * The site groups (regions) of the last fetch.
 */
@Singleton
class SiteGroupData : DataHolder<List<SiteGroupEntity>>()
