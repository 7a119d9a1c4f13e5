package nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings

/**
 * The member's rating of a trailer; NONE until the member has rated it.
 */
enum class TrailerRating { NONE, LIKE, DISLIKE }
