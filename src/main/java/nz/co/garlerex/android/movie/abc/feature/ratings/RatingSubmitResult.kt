/*
 * Tells whether a rating submission was accepted (SUCCESS) or not (FAILED).
 */
package nz.co.garlerex.android.movie.abc.feature.ratings

/** Outcome of submitting a rating. */
enum class RatingSubmitResult {
    SUCCESS,
    FAILED
}
