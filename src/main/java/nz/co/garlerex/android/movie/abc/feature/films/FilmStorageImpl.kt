/*
 * Implements FilmStorage over two ORMLite tables: films keyed by id, and link rows that pair a
 * cinemas key with a film id. Each call does its database work only when the returned Single or
 * Completable is subscribed, on the caller's scheduler.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import com.google.inject.Inject
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg

import io.reactivex.Completable
import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.db.VistaDbHelper

class FilmStorageImpl @Inject constructor(dbHelper: VistaDbHelper) : FilmStorage {
    private val filmDao = dbHelper.getDao<Dao<FilmStorageModel, String>, FilmStorageModel>(FilmStorageModel::class.java)
    private val keyDao = dbHelper.getDao<Dao<FilmCinemasKeyStorageModel, Long>, FilmCinemasKeyStorageModel>(FilmCinemasKeyStorageModel::class.java)

    override fun getAllFilms(): Single<List<FilmStorageModel>> = Single.fromCallable { filmDao.queryForAll() }

    override fun getFilmById(id: String): Single<FilmStorageModel> = Single.fromCallable {
        filmDao.queryForId(id) ?: throw NoSuchElementException("No stored film $id")
    }

    override fun addFilms(films: List<FilmStorageModel>, cinemasKey: String?): Completable = Completable.fromAction {
        // The upserts and the key rewrite run as one batch; films are never deleted here, so films
        // left out of the list stay in the films table.
        filmDao.callBatchTasks {
            films.forEach { filmDao.createOrUpdate(it) }
            if (cinemasKey != null) {
                // Old links for this key are removed first. For example, a key holding A and B
                // followed by addFilms of B and C ends up holding only B and C.
                keyDao.deleteBuilder().apply { where().eq("cinemasKey", SelectArg(cinemasKey)) }.delete()
                films.forEach { keyDao.create(FilmCinemasKeyStorageModel(cinemasKey, it.id)) }
            }
        }
    }

    override fun getFilmsForCinemasKey(cinemasKey: String): Single<List<FilmStorageModel>> = Single.fromCallable {
        val filmIds = keyDao.queryBuilder().selectColumns("filmId").where().eq("cinemasKey", SelectArg(cinemasKey)).query().map { it.filmId }
        // Link rows supply the ids, then an IN query loads the films. The empty check avoids an IN
        // with no values, and ids with no stored film simply drop out.
        if (filmIds.isEmpty()) emptyList() else filmDao.queryBuilder().where().`in`("id", filmIds.map { SelectArg(it) }).query()
    }
}
