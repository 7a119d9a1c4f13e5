/*
 * Sends a mark-as-collected request for a booking and reports the result as a jdeferred Promise.
 * The request object is turned into JSON and posted through the shared Volley queue. The Volley
 * success or error listener then resolves or rejects the deferred.
 */
package nz.co.garlerex.android.movie.abc.service.restbooking

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.inject.Inject

import nz.co.garlerex.android.framework.service.responses.MarkCollectedResponse
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode

import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

import unnamed.JsonSerializerUtils

/**
 * Implementation for the Rest bookings endpoint class
 */
class RestBookingApi @Inject constructor(val requestQueue: RequestQueue, val connectivitySettings: ConnectivitySettings): IRestBookingApi {

    /**
     * This is a getter, so it reads hostUrl again on each call, and a changed host is used by the
     * next request.
     */
    private val baseUrl : String
        get() = connectivitySettings.hostUrl.plus("/WSVistaWebClient/RESTBooking.svc/booking")

    override fun markBookingAsCollected(markBookingAsCollectedRequest: MarkBookingAsCollectedRequest): Promise<MarkCollectedResponse, Throwable, String> {
        val url = baseUrl.plus("/markcollected")
        val deferred = DeferredObject<MarkCollectedResponse, Throwable, String>()

        requestQueue.add(VistaVolleyPostRequest(url,
                JsonSerializerUtils.toJson(markBookingAsCollectedRequest),
                MarkCollectedResponse::class.java,
                Response.Listener<MarkCollectedResponse> { response: MarkCollectedResponse ->
                    when(response.result) {
                        // Only ResultCode.OK resolves. Any other result rejects with an Exception
                        // that carries the server's errorDescription, so server failures and
                        // VolleyError network failures both reach callers through the same fail
                        // path.
                        ResultCode.OK -> deferred.resolve(response)
                        else -> deferred.reject(Exception(response.errorDescription))
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    deferred.reject(error)
                }))

        // The promise is returned at once, before the request finishes, and settles later when
        // Volley calls a listener.
        return deferred.promise()
    }
}
