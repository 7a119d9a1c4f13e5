/*
 * Fetches the app's settings from an OData endpoint as a Volley GET request wrapped in an RxJava
 * Single. getSettings builds the entity request, its filtered URL and its headers once, then
 * creates a Volley request on each subscription and adds it to the queue. The response is parsed
 * and mapped to internal settings. It is converted to JSON only when the response says build
 * settings should be overridden. The Single then succeeds with that JSON, or fails with a
 * SettingsApiException carrying NETWORK, SERVER or BAD_DATA.
 */
package nz.co.garlerex.android.movie.abc.feature.settings

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.JsonObject
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SettingsMapping
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiRequest
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.Locale

class SettingsApiImpl @Inject constructor(private val connectivitySettings: ConnectivitySettings,
                                          internal val requestQueue: RequestQueue,
                                          internal val jsonMappers: JsonElementMapper) : SettingsApi {

    /**
     * Maps any Volley failure to a SettingsApiException. No network response gives NETWORK, status
     * 500 gives SERVER, and every other status, such as 404 or 503, also gives NETWORK.
     */
    internal fun getErrorListener(observer: SingleEmitter<JsonObject>): Response.ErrorListener {
        return Response.ErrorListener { e ->
            val networkResponse = e.networkResponse
            if (networkResponse == null) {
                observer.onError(SettingsApiException(SettingsFetchError.NETWORK))
            } else {
                when (networkResponse.statusCode) {
                    500 -> observer.onError(SettingsApiException(SettingsFetchError.SERVER))
                    else -> observer.onError(SettingsApiException(SettingsFetchError.NETWORK))
                }
            }
        }
    }

    private fun getSettingsRequest(): EntityRequest<JsonObject> {
        return ODataClient(connectivitySettings.getODataUrl(), "2.0")
            .getEntities(JsonObject::class.java, "Settings")
    }

    /**
     * Connectivity headers are added last, so any of them that shares a name with one of the four
     * defaults above replaces that default.
     */
    private fun getSettingsRequestHeaders(request: EntityRequest<JsonObject>): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = request.mediaType
        headers["Accept"] = request.mediaType
        headers["DataServiceVersion"] = request.dataServiceVersion
        headers["Prefer"] = "return-content"
        headers.putAll(connectivitySettings.getRequestHeaders())

        return headers
    }

    /**
     * Filter and select are set on the request before its URL is read, so the URL can carry them.
     * For example, with one other setting A and one excluded setting B, the filter is
     * (startswith(tolower(ID), 'mobile_') or tolower(ID) eq 'a') and tolower(ID) ne 'b'.
     */
    private fun getSettingsRequestUrl(request: EntityRequest<JsonObject>): String {
        val filterBuilder = StringBuilder()
        filterBuilder.append(String.format("(startswith(tolower(ID), '%s')", "mobile_"))

        for (item in SettingsMapping.otherSettings) {
            filterBuilder.append(String.format(" or tolower(ID) eq '%s'", item.lowercase(Locale.getDefault())))
        }

        for (item in SettingsMapping.excludedSettings) {
            filterBuilder.append(String.format(") and tolower(ID) ne '%s'", item.lowercase(Locale.ROOT)))
        }

        request.filter = filterBuilder.toString()
        request.select = "ID,Value"
        return request.oDataUrl
    }

    override fun getSettings(): Single<JsonObject> {
        val request = getSettingsRequest()
        // URL and headers are built once here, outside the Single, so every subscription to the
        // returned Single reuses the same URL and the same header map.
        val settingsRequestUrl = getSettingsRequestUrl(request)
        val settingsRequestHeaders = getSettingsRequestHeaders(request)

        // Nothing is sent until subscription, and each subscribe adds a new request to the queue.
        return Single.create(SingleOnSubscribe<JsonObject> { observer ->
            val jsonObjectRequest = object : Request<JsonObject>(Request.Method.GET, settingsRequestUrl, getErrorListener(observer)) {
                override fun getHeaders(): MutableMap<String, String> {
                    return settingsRequestHeaders
                }

                override fun parseNetworkResponse(response: NetworkResponse): Response<JsonObject> {
                    try {
                        val oDataMap = SettingsUtils.parseSettingsResponse(response)
                        val internalSettingsMap = SettingsMapping.DEFAULT.convertToInternalSettings(oDataMap)
                        // When the override check fails, null is returned as a successful
                        // response, and deliverResponse then turns it into BAD_DATA.
                        val jsonSettings = if (SettingsUtils.shouldOverrideBuildSettings(oDataMap)) {
                            SettingsUtils.convertToJson(internalSettingsMap, jsonMappers.mappers)
                        } else {
                            null
                        }
                        return Response.success(jsonSettings, HttpHeaderParser.parseCacheHeaders(response))
                    } catch (e: UnsupportedEncodingException) {
                        Timber.e(e, "failed to get settings")
                        // A VolleyError built from a message has no network response, so the error
                        // listener reports this case as NETWORK.
                        return Response.error(VolleyError(e.message))
                    }

                }

                override fun deliverResponse(response: JsonObject?) {
                    if (response != null) {
                        observer.onSuccess(response)
                    } else {
                        observer.onError(SettingsApiException(SettingsFetchError.BAD_DATA))
                    }
                }

            }

            // Zero retries with a backoff multiplier of 1 means one attempt, bounded by the
            // default timeout.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(MobileApiRequest.DEFAULT_TIMEOUT_MS, 0, 1f)

            requestQueue.add(jsonObjectRequest)
        })
    }
}
