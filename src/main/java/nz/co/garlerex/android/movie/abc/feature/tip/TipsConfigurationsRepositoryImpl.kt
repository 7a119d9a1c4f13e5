/*
 * Converts tip configurations between API entities, storage models and domain models. Writes map
 * entities to storage models before storing, and reads map stored models to domain objects inside
 * the Single. Each mapping copies the cinema id and every tip value with its default flag, keeping
 * list order.
 */
package nz.co.garlerex.android.movie.abc.feature.tip

import com.google.inject.Inject
import io.reactivex.Single
import nz.co.garlerex.android.movie.mobileApi.models.TipsConfigurationEntity

class TipsConfigurationsRepositoryImpl @Inject constructor(
        private val storage: TipsConfigurationsStorage
) : TipsConfigurationsRepository {

    override fun getTipsConfigurations(): Single<List<TipsConfiguration>> =
            storage.getTipsConfigurations()
                    .map { it.map(::mapStorageToDomainModel) }

    /**
     * The return type is inferred from the storage call, so it is exactly what storage returns.
     */
    override fun saveTipsConfigurations(tipsConfigurations: List<TipsConfigurationEntity>) =
            storage.saveTipsConfigurations(tipsConfigurations.map(::mapEntityToStorageModel))

    companion object {
        private fun mapEntityToStorageModel(data: TipsConfigurationEntity): TipsConfigurationStorageModel =
                TipsConfigurationStorageModel(
                        cinemaId = data.cinemaId,
                        tipValues = data.tipValues.map { TipValueStorageModel(it.value, it.isDefault) }
                )

        fun mapStorageToDomainModel(storageModel: TipsConfigurationStorageModel): TipsConfiguration =
                TipsConfiguration(storageModel.cinemaId, storageModel.tipValues.map { TipValue(it.value, it.isDefault) })
    }

}
