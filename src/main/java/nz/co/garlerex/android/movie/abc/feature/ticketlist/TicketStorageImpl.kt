/*
 * Stores tickets in the tickets table through ORMLite. Each operation is wrapped in
 * Completable.fromAction, so no database work runs until something subscribes, and it runs on
 * whatever scheduler the subscriber picks.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg

import io.reactivex.Completable

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

class TicketStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : TicketStorage {
    private val dao = dbHelper.getDao<Dao<TicketStorageModel, String>, TicketStorageModel>(TicketStorageModel::class.java)

    override fun addTickets(tickets: List<TicketStorageModel>): Completable = Completable.fromAction {
        // createOrUpdate keys on id, so storing a ticket twice replaces its earlier row.
        dao.callBatchTasks { tickets.forEach { dao.createOrUpdate(it) } }
    }

    override fun clearTicketsForOrder(orderId: String): Completable = Completable.fromAction {
        dao.deleteBuilder().apply { where().eq("orderId", SelectArg(orderId)) }.delete()
    }

    /**
     * A delete with no where clause empties the whole table.
     */
    override fun clearAllTickets(): Completable = Completable.fromAction { dao.deleteBuilder().delete() }

    override fun removeTickets(tickets: List<TicketStorageModel>): Completable = Completable.fromAction {
        dao.deleteIds(tickets.map { it.id })
    }
}
