package nz.co.garlerex.android.movie.abc.feature.ratings

import nz.co.garlerex.android.framework.model.ExperienceRatingIdentifier
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.utils.Optional

import unnamed.ax2
import unnamed.bx2
import unnamed.cx2
import unnamed.de2
import unnamed.gy2
import unnamed.no2
import unnamed.se2
import unnamed.t03
import unnamed.ze2
import unnamed.zw2

/**
 * Rating lookups, fetches and submissions, each returned as a deferred result.
 */
interface RatingRepository {
    /**
     * Streams that publish the result of each film or trailer rating submission.
     */
    val filmRatingSubmitted: se2<RatingSubmitResult>
    val filmTrailerRatingSubmitted: se2<RatingSubmitResult>

    fun getRating(idfr: ax2): ze2<Optional<bx2>>
    fun getExperienceRatings(identifier: ExperienceRatingIdentifier, errorMessages: List<t03>): ze2<gy2>
    fun fetchRatings(idfrs: List<ax2>): ze2<no2<List<bx2>, List<cx2>>>
    fun submitExperienceRating(rating: zw2, votedForFriendMessage: String): ze2<RatingSubmitResult>

    fun submitFilmRating(rating: bx2, emptyFilmMessageId: String): ze2<RatingSubmitResult>
    /**
     * Submitting a trailer vote gives only completion or failure, with no result value.
     */
    fun submitFilmTrailerRating(film: Film, vote: Boolean): de2
}
