/*
 * Persists in-app messages through an ORMLite DAO keyed by message id, keeping each message as
 * JSON alongside its version, expiry and dismissed flag. Messages written by store are read back
 * through load, which drops dismissed or expired rows. Once markDismissed flags a message, it
 * stays hidden until clear removes its row. Every method catches SQLException and logs it, and
 * load then returns an empty list, so callers get no failure signal.
 */
package nz.co.garlerex.android.movie.abc.db.messages

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import nz.co.garlerex.android.movie.abc.db.VistaDbHelper
import nz.co.garlerex.android.movie.abc.models.InAppMessage
import nz.co.garlerex.android.movie.abc.models.persistent.InAppMessageDao
import timber.log.Timber
import unnamed.JsonSerializerUtils
import unnamed.JsonUtils

class InAppMessageStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : InAppMessageStorage {
    private val dao = dbHelper.getDao<Dao<InAppMessageDao, String>, InAppMessageDao>(InAppMessageDao::class.java)

    override fun clear(onlyUndismissed: Boolean) {
        try {
            val builder = dao.deleteBuilder()
            // With onlyUndismissed, the delete is limited to rows whose dismissed column is false,
            // so dismissed markers survive. Otherwise the unfiltered builder deletes every row.
            if (onlyUndismissed) {
                builder
                    .where()
                    .eq("dismissed", false);
            }
            dao.delete(builder.prepare())
        } catch (e: SQLException) {
            Timber.e("Exception during clearing In-app messages", e)
        }
    }

    override fun load(): List<InAppMessage> {
        try {
            return dao
                .queryForAll()
                .filter { !it.dismissed && it.effectiveTo?.isAfterNow ?: true }
                .map { JsonUtils.fromJson(it.jsonData, InAppMessage::class.java) }
        } catch (e: SQLException) {
            Timber.e("Exception during loading In-app messages", e)
        }

        return emptyList()
    }

    override fun markDismissed(message: InAppMessage) {
        try {
            val dao = this.dao.queryForId(message.id)
            // An id with no stored row is skipped without error.
            if (dao != null) {
                dao.dismissed = true
                this.dao.update(dao)
            }
        } catch (e: SQLException) {
            Timber.e("Exception during marking $message dismissed", e)
        }
    }

    override fun store(messages: List<InAppMessage>) {
        try {
            messages.forEach { message ->
                val dao = this.dao.queryForId(message.id)
                // Existing rows get the new version, expiry and JSON but keep their dismissed
                // flag, so storing a dismissed message again does not bring it back.
                if (dao != null) {
                    dao.version = message.version
                    dao.effectiveTo = message.effectiveTo
                    dao.jsonData = JsonSerializerUtils.toJson(message)
                    this.dao.update(dao)
                } else {
                    val newDao = InAppMessageDao().apply {
                        id = message.id
                        version = message.version
                        effectiveTo = message.effectiveTo
                        dismissed = false
                        jsonData = JsonSerializerUtils.toJson(message)
                    }

                    this.dao.create(newDao)
                }
            }
        } catch (e: SQLException) {
            Timber.e("Exception during saving In-app messages", e)
        }
    }
}
