/*
 * Lets callers read any reply's result code the same way, whatever field holds it.
 */
package nz.co.garlerex.android.framework.service.responses

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

/**
 * A reply that carries a result code; null when the server sent none.
 */
interface IResponse {
    val result: ResultCode?
}
