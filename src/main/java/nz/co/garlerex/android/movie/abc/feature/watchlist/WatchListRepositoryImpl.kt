/*
 * Keeps the watchlist of film IDs in a BehaviorSubject that starts idle and empty. It fills the
 * list from the API through the user session manager's sendWithRetry, whose lambda passes the
 * token's loyaltySessionToken to each call. refresh publishes a loading state, then either the
 * fetched IDs as success or an error carrying whatever IDs the subject holds at that moment. add
 * and remove change the subject at once, before the request, and undo that change if the request
 * fails, so observers see the change before the server confirms it.
 */
package nz.co.garlerex.android.movie.abc.feature.watchlist

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ResultStateIdle
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess

import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class WatchListRepositoryImpl @Inject constructor(
    val api: WatchListApi,
    val userSessionManager: UserSessionManager
) : WatchListRepository {
    /**
     * Replays its latest value to new subscribers; add and remove read that value as the base
     * list.
     */
    override val watchlist: BehaviorSubject<ResultData<List<String>>> =
        BehaviorSubject.createDefault(ResultData(data = emptyList(), state = ResultStateIdle))

    override fun refresh() {
        // Loading clears the list, so an error that follows usually carries an empty list unless
        // add or remove changed it in between.
        watchlist.onNext(ResultData(data = emptyList(), state = ResultStateLoading))

        userSessionManager.sendWithRetry { token ->
                api.getWatchList(loyaltySessionToken = token.loyaltySessionToken)
            }
                .map {
                    // A missing watchlist gives an empty list, and entries without a film ID are
                    // dropped; for example, IDs [a, null, b] become [a, b].
                    it.watchlist?.mapNotNull { it.filmId } ?: emptyList()
                }
            .subscribeBy({ throwable ->
                watchlist.onNext(ResultData(data = watchlist.value?.data ?: emptyList(), state = ResultStateError(throwable)))
            },
            { movies ->
                watchlist.onNext(ResultData(data = movies, state = ResultStateSuccess))
            })
    }

    override fun add(filmId: String): Completable {
        // Copies the current IDs so the emitted list is a new list, not the one observers already
        // hold.
        val currentMovies = (watchlist.value?.data ?: emptyList()).toMutableList()

        // Adding an ID that is already present sends no request and completes at once.
        return if (currentMovies.contains(filmId)) {
            Completable.complete()
        } else {
            currentMovies.add(filmId)

            watchlist.onNext(ResultData(data = currentMovies, state = ResultStateSuccess))

            // The post's completion is turned into a Single of Unit, and ignoreElement at the end
            // turns the result back into a Completable.
            val request = userSessionManager.sendWithRetry { token ->
                api.postWatchList(
                    movieId = filmId,
                    loyaltySessionToken = token.loyaltySessionToken
                )
                    .toSingleDefault(Unit)
            }
                .doOnError {
                    // If request fails, retry included, remove Movie ID from watchlist
                    currentMovies.remove(filmId)

                    // The rollback emits the list copied when this call began, minus this ID.
                    watchlist.onNext(ResultData(data = currentMovies, state = ResultStateSuccess))
                }

            request.ignoreElement()
        }
    }

    override fun remove(filmId: String): Completable {
        val currentMovies = (watchlist.value?.data ?: emptyList()).toMutableList()

        // Removing an ID that is not in the list sends no request and completes at once.
        return if (!currentMovies.contains(filmId)) {
            Completable.complete()
        } else {
            currentMovies.remove(filmId)

            watchlist.onNext(ResultData(data = currentMovies, state = ResultStateSuccess))

            val request = userSessionManager.sendWithRetry { token ->
                api.deleteWatchList(
                    movieId = filmId,
                    loyaltySessionToken = token.loyaltySessionToken
                )
                    .toSingleDefault(Unit)
            }
                .doOnError {
                    // If request fails, retry included, add Movie ID back to watchlist
                    currentMovies.add(filmId)

                    watchlist.onNext(ResultData(data = currentMovies, state = ResultStateSuccess))
                }

            request.ignoreElement()
        }
    }
}
