package nz.co.garlerex.android.movie.abc.feature.ratings

import org.joda.time.DateTime

import nz.co.garlerex.android.movie.abc.models.FilmIdentifier

/**
 * A member's like or dislike of a film's trailer; RatingDate is set by the server.
 */
data class FilmTrailerRating(val FilmIdentifier: FilmIdentifier?, val Liked: Boolean, val RatingDate: DateTime?)
