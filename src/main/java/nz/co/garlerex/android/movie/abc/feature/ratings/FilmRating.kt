package nz.co.garlerex.android.movie.abc.feature.ratings

import nz.co.garlerex.android.movie.abc.models.FilmIdentifier

/**
 * A member's score for a film.
 */
data class FilmRating(val FilmIdentifier: FilmIdentifier?, val Score: Int?)
