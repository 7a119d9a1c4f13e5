/*
 * Saves territories and exposes them as a stream that re-reads storage after each save. Each read
 * maps the storage models to domain Territory values and wraps them in a success result.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess


class TerritoriesRepositoryImpl @Inject constructor(val storage: TerritoryStorage) : TerritoriesRepository {
    private fun mapToDomain(storageModel: TerritoryStorageModel) = Territory(storageModel.id, storageModel.name)

    private fun mapToStorage(territory: Territory) = TerritoryStorageModel(territory.id, territory.name)

    /**
     * Starts with a value so that each subscriber gets an initial read. Each save pushes another
     * value to force a reload.
     */
    private val loadEvent: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)

    override fun save(territories: List<Territory>) {
        storage.saveTerritories(territories.map { mapToStorage(it) })
        loadEvent.onNext(Unit)
    }

    override val territories: Observable<ResultData<List<Territory>>> = loadEvent.switchMap {
        // switchMap drops a read still in progress when a newer save arrives.
        storage.getTerritories()
    }.map { storageModelList ->
        ResultData(ResultStateSuccess, storageModelList.map { mapToDomain(it) })
    }
}
