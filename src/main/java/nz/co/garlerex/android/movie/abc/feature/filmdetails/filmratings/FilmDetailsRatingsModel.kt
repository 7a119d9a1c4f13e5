/*
 * Holds the ratings section values for film details as display strings, with flags that switch the
 * average, film and trailer ratings on or off.
 */
package nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings
import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.TrailerRating


data class FilmDetailsRatingsModel(
    val averageRatingScore: String,
    val averageRatingMaxScore: String,
    val totalNumberOfReviews: String,
    val userRatingScore: String,
    val userRatingMaxScore: String,
    val trailerRating: TrailerRating,
    val isFeatureBooking: Boolean,
    val averageRatingEnabled: Boolean,
    val filmRatingEnabled: Boolean,
    val trailerRatingEnabled: Boolean

)
