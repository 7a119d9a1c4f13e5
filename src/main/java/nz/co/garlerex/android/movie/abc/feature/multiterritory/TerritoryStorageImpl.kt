/*
 * Keeps territories in an ORMLite table through a DAO keyed by territory id. A read runs its query
 * only when the Observable is subscribed. A save deletes every row and then inserts the new list
 * inside one batch task.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao

import io.reactivex.Observable

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

class TerritoryStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : TerritoryStorage {
    private val dao = dbHelper.getDao<Dao<TerritoryStorageModel, String>, TerritoryStorageModel>(TerritoryStorageModel::class.java)

    override fun getTerritories(): Observable<List<TerritoryStorageModel>> = Observable.fromCallable { dao.queryForAll() }

    override fun saveTerritories(territories: List<TerritoryStorageModel>) {
        dao.callBatchTasks {
            dao.deleteBuilder().delete()
            territories.forEach { dao.create(it) }
        }
    }
}
