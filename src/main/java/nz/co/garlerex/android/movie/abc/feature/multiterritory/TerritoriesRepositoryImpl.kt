package nz.co.garlerex.android.movie.abc.feature.multiterritory

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

import unnamed.ge3
import unnamed.je3
import unnamed.ro2
import unnamed.se2
import unnamed.sn2

/**
 * Reads and writes territories through storage and republishes the stored list after every save.
 */
class TerritoriesRepositoryImpl @Inject constructor(val storage: ge3) : TerritoriesRepository {
    private fun mapToDomain(storageModel: je3) = Territory(storageModel.a, storageModel.b)

    private fun mapToStorage(territory: Territory) = je3(territory.id, territory.name)

    /**
     * Seeded with one value so subscribers load the stored list immediately, not only after the
     * first save.
     */
    private val loadEvent: sn2<ro2> = sn2.R(ro2.a)

    override fun save(territories: List<Territory>) {
        storage.b(territories.map { mapToStorage(it) })
        // Signals only after storage is written, so the reload reads the new list.
        loadEvent.onNext(ro2.a)
    }

    /**
     * Each load signal rereads storage; results are always reported as success.
     */
    override val territories: se2<ResultData<List<Territory>>> = loadEvent.u {
        storage.a()
    }.y { storageModelList ->
        ResultData(ResultStateSuccess, storageModelList.map { mapToDomain(it) })
    }
}
