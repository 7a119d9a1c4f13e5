package nz.co.garlerex.android.framework.service.responses

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import unnamed.bx2
import unnamed.cx2

/**
 * Fields mirror the server's capitalised keys, so renaming them changes deserialisation.
 */
data class GetRatingsResponse (
        val ResponseMessage: String? = null,

        val FilmRatings: List<bx2>? = null,

        val FilmTrailerRatings: List<cx2>? = null,
        val ResponseCode: ResultCode? = null
) : IResponse {
        /**
         * Result is null when the server sends no response code.
         */
        override val result get() = ResponseCode
}
