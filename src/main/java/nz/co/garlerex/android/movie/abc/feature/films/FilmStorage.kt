/*
 * Declares the film cache as Rx calls: reads return Single and the write returns Completable.
 * Films can be listed all together or by the cinemas key they were saved under.
 */
package nz.co.garlerex.android.movie.abc.feature.films

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Films as last fetched, each also filed under the cinemas key it was fetched for.
 */
interface FilmStorage {
    fun getAllFilms(): Single<List<FilmStorageModel>>

    /**
     * Fails with NoSuchElementException when the film is not stored.
     */
    fun getFilmById(id: String): Single<FilmStorageModel>

    /**
     * Stores the films; with a cinemas key, they become that key's whole film list.
     */
    fun addFilms(films: List<FilmStorageModel>, cinemasKey: String?): Completable

    fun getFilmsForCinemasKey(cinemasKey: String): Single<List<FilmStorageModel>>
}
