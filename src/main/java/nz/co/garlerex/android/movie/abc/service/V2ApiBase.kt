/*
 * Turns HTTP calls made through a Volley request queue into RxJava Singles and Completables. Each
 * call builds and queues its request only when subscribed, and Volley's success and error
 * listeners then signal the emitter. Before queuing, the post, put and delete calls copy the
 * caller's headers and add HMAC, date and request-id headers computed over the body, while get
 * sends its headers unchanged. Errors from the write calls pass through mapToDomainError; get
 * forwards them as Volley reports them.
 */
package nz.co.garlerex.android.movie.abc.service

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError

import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyV2DeleteRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyV2GetRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyV2PostRequest
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyV2PutRequest
import nz.co.garlerex.android.movie.mobileApi.models.mapToDomainError

import io.reactivex.Completable
import io.reactivex.Single

open class V2ApiBase(private val requestQueue: RequestQueue, private val hmacProvider: HmacProvider, private val dateAndIdProvider: DateAndIdProvider) {

    /**
     * The date and request-id headers are read once, and the same objects supply both the values
     * signed with the body and the values sent. The sent headers therefore match what the HMAC
     * covers. Copying leaves the caller's map untouched, and these three names replace any caller
     * entries with the same name.
     */
    private fun addHmacToHeaders(requestBody: String?, headers: Map<String, String>): Map<String, String> {
        val newHeaders = headers.toMutableMap()

        val dateHeader = dateAndIdProvider.dateHeader
        val requestIdHeader = dateAndIdProvider.requestIdHeader
        val hmacHeader = hmacProvider.getHmacHeader(dateHeader.value, requestIdHeader.value, requestBody)

        newHeaders[hmacHeader.name] = hmacHeader.value
        newHeaders[dateHeader.name] = dateHeader.value
        newHeaders[requestIdHeader.name] = requestIdHeader.value

        return newHeaders
    }

    /**
     * No HMAC, date or request-id headers are added here, and a null headers map goes to the
     * request as is. tryOnError drops the error instead of raising it when the subscriber has
     * already disposed.
     */
    fun <T : Any> get(url: String, responseClass: Class<T>, headers: Map<String, String>?): Single<T> {
        return Single.create<T> { emitter ->
            requestQueue.add(
                    VistaVolleyV2GetRequest(
                            url,
                            responseClass,
                            Response.Listener { response -> emitter.onSuccess(response) },
                            Response.ErrorListener { error -> emitter.tryOnError(error) },
                            headers
                    )
            )
        }
    }

    fun post(url: String, requestBody: String, headers: Map<String, String> = mutableMapOf()): Completable {
        // The headers are built inside create, so each subscription computes a fresh date, request
        // id and HMAC and queues its own request. Subscribing twice sends two requests.
        return Completable.create { observer ->
            val headersWithHmac = addHmacToHeaders(requestBody, headers)

            // The response is parsed as Unit and ignored, so any successful reply only completes
            // the Completable.
            requestQueue.add(
                    VistaVolleyV2PostRequest(
                            url,
                            requestBody,
                            Unit::class.java,
                            Response.Listener { observer.onComplete() },
                            Response.ErrorListener { error ->
                                observer.tryOnError(
                                        if (error is VolleyError) {
                                            // Volley failures are turned into domain errors before
                                            // they reach the subscriber.
                                            error.mapToDomainError()
                                        } else {
                                            error
                                        })
                            },
                            headersWithHmac
                    )
            )
        }
    }

    /**
     * Follows the same path as the Completable post: headers are signed over the body at
     * subscription and the reply is ignored on success.
     */
    fun put(url: String, requestBody: String, headers: Map<String, String> = mutableMapOf()): Completable {
        return Completable.create { observer ->
            val headersWithHmac = addHmacToHeaders(requestBody, headers)

            requestQueue.add(
                    VistaVolleyV2PutRequest(
                            url,
                            requestBody,
                            Unit::class.java,
                            Response.Listener { observer.onComplete() },
                            Response.ErrorListener { error ->
                                observer.tryOnError(
                                        if (error is VolleyError) {
                                            error.mapToDomainError()
                                        } else {
                                            error
                                        })
                            },
                            headersWithHmac
                    )
            )
        }
    }

    /**
     * The request body is sent and signed even for a delete, in the same way as post and put.
     */
    fun delete(url: String, requestBody: String, headers: Map<String, String> = mutableMapOf()): Completable {
        return Completable.create { observer ->
            val headersWithHmac = addHmacToHeaders(requestBody, headers)

            requestQueue.add(
                    VistaVolleyV2DeleteRequest(
                            url,
                            requestBody,
                            Unit::class.java,
                            Response.Listener { observer.onComplete() },
                            Response.ErrorListener { error ->
                                observer.tryOnError(
                                        if (error is VolleyError) {
                                            error.mapToDomainError()
                                        } else {
                                            error
                                        })
                            },
                            headersWithHmac
                    )
            )
        }
    }

    /**
     * Parses the reply into responseClass and emits it. Every error is passed to mapToDomainError
     * without the type check that the Completable calls make.
     */
    fun <T : Any> post(url: String, requestBody: String, responseClass: Class<T>, headers: Map<String, String> = mutableMapOf()): Single<T> {
        return Single.create<T> { observer ->
            val headersWithHmac = addHmacToHeaders(requestBody, headers)

            requestQueue.add(
                    VistaVolleyV2PostRequest(
                            url,
                            requestBody,
                            responseClass,
                            Response.Listener { observer.onSuccess(it) },
                            Response.ErrorListener { error ->
                                observer.tryOnError(error.mapToDomainError())
                            },
                            headersWithHmac
                    )
            )
        }
    }
}
