/*
 * Keys one rating of a visit by four values and refuses to exist with a blank cinema or
 * transaction id, so any instance can be trusted to name both.
 */
package nz.co.garlerex.android.framework.model

import org.joda.time.DateTime

import unnamed.RatingTypeEnum

/**
 * Identifies one rating of a visit: the cinema, the transaction, the session time and what is
 * rated. Two identifiers are equal when all four agree.
 *
 * @throws ExperienceRatingIdentifierInvalidException when the cinema or the transaction is blank.
 */
data class ExperienceRatingIdentifier(
    val LoyaltyCinemaId: String,
    val CinemaTransactionNumber: String,
    val SessionTime: DateTime,
    val RatingType: RatingTypeEnum
) {
    init {
        // isBlank is true for empty and whitespace-only strings, so " " fails too; SessionTime and
        // RatingType are only kept non-null by their types.
        if (LoyaltyCinemaId.isBlank() || CinemaTransactionNumber.isBlank()) {
            throw ExperienceRatingIdentifierInvalidException()
        }
    }

    /**
     * Carries no message or cause; callers can tell only that construction failed.
     */
    class ExperienceRatingIdentifierInvalidException : Exception()
}
