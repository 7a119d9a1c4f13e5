package nz.co.garlerex.android.movie.abc.feature.ratings

import org.joda.time.DateTime

import nz.co.garlerex.android.framework.model.ExperienceRatingIdentifier

import unnamed.RatingTypeEnum

/**
 * A member's rating of a visit (the cinema experience or the food), tied to one transaction.
 */
data class ExperienceRating(
    val LoyaltyCinemaId: String,
    val CinemaTransactionNumber: String,
    val SessionTime: DateTime,
    val RatingType: RatingTypeEnum,
    val Score: Int?,
    val Comment: String?
) {
    /**
     * The key this rating is stored and matched under.
     */
    fun getIdentifier(): ExperienceRatingIdentifier =
        ExperienceRatingIdentifier(LoyaltyCinemaId, CinemaTransactionNumber, SessionTime, RatingType)
}
