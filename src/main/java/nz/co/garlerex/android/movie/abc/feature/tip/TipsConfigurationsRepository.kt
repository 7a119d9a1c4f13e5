package nz.co.garlerex.android.movie.abc.feature.tip

import nz.co.garlerex.android.movie.mobileApi.models.TipsConfigurationEntity

import unnamed.se2

/**
 * Stores the tip configurations converted from the mobile API entities.
 */
interface TipsConfigurationsRepository {

    val tipsConfigurations: se2<List<TipsConfiguration>>

    fun saveTipsConfigurations(configurations: List<TipsConfigurationEntity>)
}
