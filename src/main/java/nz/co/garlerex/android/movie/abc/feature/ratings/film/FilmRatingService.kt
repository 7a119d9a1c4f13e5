/*
 * Opens a dialog over the current activity that lists the scores 1 to the maximum, and sends the
 * score the member taps. The film is loaded by id to get its identifier. The score is then sent
 * with the session token that sendWithRetry provides.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings.film

import androidx.appcompat.app.AlertDialog
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingConstants
import nz.co.garlerex.android.movie.abc.feature.ratings.RatingRepository
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithRetry
import timber.log.Timber

/**
 * Lets the member score a film: a list of the scores opens over the screen on show, and the picked
 * score is sent (RatingRepository.filmRatingSubmitted tells the outcome).
 */
class FilmRatingService @Inject constructor(
    private val contextProvider: IContextProvider,
    private val filmRepository: FilmRepository,
    private val ratingRepository: RatingRepository,
    private val userSessionManager: UserSessionManager,
    private val ratingConstants: RatingConstants
) {

    fun onMovieRatingClicked(filmId: String) {
        // With no activity in front, no dialog opens and nothing is sent.
        val activity = contextProvider.currentActivity ?: return
        // With the maximum of 10 the list runs from "1" to "10".
        val scores = (1..ratingConstants.getMaxRatingScore()).map<Int, CharSequence> { it.toString() }.toTypedArray()
        // setItems reports a 0-based index, so index + 1 is the score: tapping "7", at index 6,
        // sends 7. Cancel just closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.film_rating_dialog_title)
            .setItems(scores) { _, index -> submit(filmId, index + 1) }
            .setNegativeButton(R.string.general_cancel, null)
            .show()
    }

    private fun submit(filmId: String, score: Int) {
        // No success callback is given here; errors, including a failed film lookup, are only
        // logged.
        filmRepository.getFilmById(filmId)
            .flatMap { film ->
                userSessionManager.sendWithRetry { token ->
                    ratingRepository.submitFilmRating(FilmRating(film.filmIdentifier, score), token.userSessionId)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it, "Film rating not sent") })
    }
}
