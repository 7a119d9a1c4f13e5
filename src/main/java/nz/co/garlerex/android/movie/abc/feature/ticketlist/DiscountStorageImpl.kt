/*
 * Persists ticket discounts through an ORMLite DAO, replacing each ticket type's rows wholesale
 * inside one batch.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

class DiscountStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : DiscountStorage {
    private val dao = dbHelper.getDao<Dao<DiscountStorageModel, Long>, DiscountStorageModel>(DiscountStorageModel::class.java)

    override fun addDiscounts(discounts: List<DiscountStorageModel>) {
        dao.callBatchTasks {
            // Old rows go first because rowId is generated, so create always inserts a new row and
            // a discount fetched again would otherwise appear twice.
            discounts.map { it.ticketTypeCode }.distinct().forEach { code ->
                dao.deleteBuilder().apply { where().eq("ticketTypeCode", SelectArg(code)) }.delete()
            }
            discounts.forEach { dao.create(it) }
        }
    }
}
