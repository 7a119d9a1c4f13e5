/*
 * Persists each booking's collection status, the dismissed flag and pick-up number, in an ORMLite
 * table. Rows are addressed by booking id and cinema id together. One where helper applies that
 * two-column filter to both query and delete builders, so load, store and remove always match the
 * same rows. store is an upsert: it updates the first matching row or creates one.
 */
package nz.co.garlerex.android.movie.abc.db

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.StatementBuilder
import timber.log.Timber

import java.sql.SQLException

import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.models.persistent.BookingCollectionStatusDao

class BookingCollectionStatusStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : BookingCollectionStatusStorage {

    /**
     * The DAO's id type is String, but every lookup here goes through the two-column filter, not
     * queryForId.
     */
    private val dao: Dao<BookingCollectionStatusDao, String> = dbHelper.getDao(BookingCollectionStatusDao::class.java)

    private fun <T, ID> where(builder: StatementBuilder<T, ID>, bookingId: String, cinemaId: String) {
        // where() starts a new clause set each call, so it is fetched once
        val where = builder.where()
        where.and(where.eq("bookingId", bookingId), where.eq("cinemaId", cinemaId))
    }

    /**
     * Returns the first row matching both ids, or null; if several rows match, only the first
     * found is used.
     */
    private fun queryStatus(bookingId: String, cinemaId: String): BookingCollectionStatusDao? {
        val query = dao.queryBuilder()
        where(query, bookingId, cinemaId)

        return query.queryForFirst()
    }

    override fun load(bookingId: String, cinemaId: String): BookingCollectionStatus? {
        val dao = queryStatus(bookingId, cinemaId)
        if (dao != null) {
            // The four fields are copied into a plain model, so callers never hold the persistent
            // row.
            return BookingCollectionStatus(dao.bookingId, dao.cinemaId, dao.dismissed, dao.pickUpNumber)
        }

        return null
    }

    /**
     * Deletes every row matching the pair; SQLException is not caught here and reaches the caller.
     */
    override fun remove(bookingId: String, cinemaId: String) {
        val query = dao.deleteBuilder()
        where(query, bookingId, cinemaId)

        query.delete()
    }

    override fun store(status: BookingCollectionStatus) {
        // Only SQLException is caught; it is logged and swallowed, so the caller cannot tell that
        // the write failed.
        try {
            // Storing (b1, c1) twice updates the row created the first time instead of adding a
            // second one.
            val dao = queryStatus(status.bookingId, status.cinemaId)
            if (dao != null) {
                dao.cinemaId = status.cinemaId
                dao.dismissed = status.dismissed
                dao.pickUpNumber = status.pickUpNumber
                this.dao.update(dao)
            } else {
                this.dao.create(BookingCollectionStatusDao().also {
                    it.bookingId = status.bookingId
                    it.cinemaId = status.cinemaId
                    it.dismissed = status.dismissed
                    it.pickUpNumber = status.pickUpNumber
                })
            }
        } catch (e: SQLException) {
            Timber.e("Exception during saving In-app messages", e)
        }
    }
}
