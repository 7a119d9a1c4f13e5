package nz.co.garlerex.android.movie.abc.feature.tip

import io.reactivex.Single

/**
 * Keeps the tip options of the app launch data until the next launch data replaces them.
 */
interface TipsConfigurationsStorage {
    /** The stored options; empty when none have been stored. */
    fun getTipsConfigurations(): Single<List<TipsConfigurationStorageModel>>

    /** Replaces all stored options. */
    fun saveTipsConfigurations(configurations: List<TipsConfigurationStorageModel>)
}
