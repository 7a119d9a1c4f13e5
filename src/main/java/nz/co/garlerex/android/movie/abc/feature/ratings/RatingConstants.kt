/*
 * Exposes the top score, 10, both as a constant and through an injectable getter.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

import com.google.inject.Inject

/**
 * The rating scale: film and visit scores run from 1 to [getMaxRatingScore].
 */
class RatingConstants @Inject constructor() {
    fun getMaxRatingScore(): Int = MAX_RATING_SCORE

    companion object {
        const val MAX_RATING_SCORE = 10
    }
}
