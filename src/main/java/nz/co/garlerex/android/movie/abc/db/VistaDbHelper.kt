/*
 * Creates the SQLite schema through ORMLite from the single TABLES list, and runs that same
 * creation step again on upgrade.
 */
package nz.co.garlerex.android.movie.abc.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import nz.co.garlerex.android.movie.abc.feature.films.FilmCinemasKeyStorageModel
import nz.co.garlerex.android.movie.abc.feature.films.FilmStorageModel
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritoryStorageModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.DiscountStorageModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketStorageModel
import nz.co.garlerex.android.movie.abc.models.persistent.BookingCollectionStatusDao
import nz.co.garlerex.android.movie.abc.models.persistent.BookingDetail
import nz.co.garlerex.android.movie.abc.models.persistent.InAppMessageDao
import unnamed.TicketTypeModel

/**
 * The app's database: bookings, in-app messages, collection states and the cached server data of
 * the storages. The application opens it with OpenHelperManager.
 */
class VistaDbHelper(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // createTableIfNotExists skips tables already present, which lets onUpgrade rerun this on
        // an existing database without errors or lost rows.
        TABLES.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
    }

    /**
     * Tables added since the installed version are created; existing rows stay.
     */
    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // An existing table is left as it is, so a column added to one of the TABLES classes does
        // not reach databases created before it.
        onCreate(database, connectionSource)
    }

    companion object {
        const val DATABASE_NAME = "vista.db"
        /**
         * SQLite's open helper calls onUpgrade only when this number exceeds the one stored in the
         * file, so a class added to TABLES reaches existing installs only once this is raised.
         */
        const val DATABASE_VERSION = 1

        private val TABLES = listOf(
            BookingDetail::class.java,
            BookingCollectionStatusDao::class.java,
            InAppMessageDao::class.java,
            FilmStorageModel::class.java,
            FilmCinemasKeyStorageModel::class.java,
            TerritoryStorageModel::class.java,
            TicketStorageModel::class.java,
            DiscountStorageModel::class.java,
            TicketTypeModel::class.java
        )
    }
}
