package nz.co.garlerex.android.movie.abc.feature.ratings

/**
 * The two ratings of one visit; either may be missing.
 */
data class ExperienceRatings(
    val cinemaExperienceRating: ExperienceRating?,
    val foodAndBeverageRating: ExperienceRating?
) {
    /**
     * True when the visit has been rated at all.
     */
    val isValid: Boolean
        get() = cinemaExperienceRating != null || foodAndBeverageRating != null
}
