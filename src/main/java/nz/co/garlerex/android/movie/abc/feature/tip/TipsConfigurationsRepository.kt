/*
 * Contract for reading tip configurations as a Single and saving configurations received as API
 * entities.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import nz.co.garlerex.android.movie.mobileApi.models.TipsConfigurationEntity

import io.reactivex.Single

interface TipsConfigurationsRepository {

    fun getTipsConfigurations(): Single<List<TipsConfiguration>>

    fun saveTipsConfigurations(configurations: List<TipsConfigurationEntity>)
}
