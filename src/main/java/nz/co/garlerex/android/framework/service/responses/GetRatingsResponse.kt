/*
 * Ratings lookup response holding film and trailer rating lists, a message and a result code.
 */
package nz.co.garlerex.android.framework.service.responses

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating
import nz.co.garlerex.android.movie.abc.feature.ratings.FilmTrailerRating

data class GetRatingsResponse (
        val ResponseMessage: String? = null,

        val FilmRatings: List<FilmRating>? = null,

        val FilmTrailerRatings: List<FilmTrailerRating>? = null,
        val ResponseCode: ResultCode? = null
) : IResponse {
        /**
         * Passes ResponseCode straight through as the IResponse result, so it can be null.
         */
        override val result get() = ResponseCode
}
