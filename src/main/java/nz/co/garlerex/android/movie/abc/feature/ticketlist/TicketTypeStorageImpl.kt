/*
 * Caches ticket types per session and cinema in ORMLite. Reads filter on both ids and sort by
 * displaySequence, and writes replace whole session-cinema groups in one batch.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg

import io.reactivex.Completable
import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

import unnamed.TicketTypeModel

class TicketTypeStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : TicketTypeStorage {
    private val dao = dbHelper.getDao<Dao<TicketTypeModel, Long>, TicketTypeModel>(TicketTypeModel::class.java)

    override fun getTicketTypes(sessionId: String, cinemaId: String): Single<List<TicketTypeModel>> = Single.fromCallable {
        // Sorts by ascending displaySequence; SelectArg binds the ids as query arguments instead
        // of pasting them into the SQL.
        dao.queryBuilder().orderBy("displaySequence", true)
            .where().eq("sessionId", SelectArg(sessionId)).and().eq("cinemaId", SelectArg(cinemaId))
            .query()
    }

    override fun insertTicketTypes(ticketTypes: List<TicketTypeModel>): Completable = Completable.fromAction {
        dao.callBatchTasks {
            // Example: a list with types for (S1, C1) and (S2, C1) deletes those two groups, then
            // inserts every type, and all other groups stay. Deleting after inserting would wipe
            // the new rows.
            ticketTypes.map { it.sessionId to it.cinemaId }.distinct().forEach { (sessionId, cinemaId) ->
                dao.deleteBuilder().apply {
                    where().eq("sessionId", SelectArg(sessionId)).and().eq("cinemaId", SelectArg(cinemaId))
                }.delete()
            }
            ticketTypes.forEach { dao.create(it) }
        }
    }
}
