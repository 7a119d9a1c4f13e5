/*
 * Each read goes through get, which builds the URL, sends one GET and parses the text with a given
 * function. getList's parser pulls the entities out of the "value" array, and the filters are
 * built from quoted string literals. Parse failures and network failures both end as the Single's
 * error, as the raw VolleyError.
 */
package nz.co.garlerex.android.movie.abc.service.odata

import android.net.Uri

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.inject.Inject

import io.reactivex.Single

import java.lang.reflect.Type

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.volley.requests.GsonProvider
import nz.co.garlerex.android.movie.mobileApi.models.SiteGroupEntity
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiRequest

import unnamed.Attribute
import unnamed.CWLoyaltySettings
import unnamed.CustomerRatingTypeListResult

/**
 * GETs {oDataUrl}/{EntitySet}[?$filter=...] with OData 2.0 JSON headers; the entities arrive in
 * the reply's "value" array.
 */
class ODataApiImpl @Inject constructor(
    private val connectivitySettings: ConnectivitySettings,
    private val requestQueue: RequestQueue
) : ODataApi {

    /**
     * A new GET on every read of the property.
     */
    override val siteGroups: Single<List<SiteGroupEntity>>
        get() = getList("SiteGroups", null, object : TypeToken<List<SiteGroupEntity>>() {}.type)

    /**
     * The reply is a list; an empty one fails the Single with NoSuchElementException.
     */
    override val loyaltySettings: Single<CWLoyaltySettings>
        get() = getList<CWLoyaltySettings>("LoyaltySettings", null, object : TypeToken<List<CWLoyaltySettings>>() {}.type)
            .map { it.firstOrNull() ?: throw NoSuchElementException("No loyalty settings") }

    /**
     * Parsed from the whole reply rather than the "value" array.
     */
    override val customerRatingTypes: Single<CustomerRatingTypeListResult>
        get() = get("CustomerRatingTypes", null) { GsonProvider.gson.fromJson(it, CustomerRatingTypeListResult::class.java) }

    override fun getAttributes(): Single<List<Attribute>> =
        getList("Attributes", null, object : TypeToken<List<Attribute>>() {}.type)

    override fun getAdvertisingProfiles(territoryId: String): Single<List<AdvertisingProfileEntity>> =
        getList("AdvertisingProfiles", "TerritoryId eq ${quote(territoryId)}",
            object : TypeToken<List<AdvertisingProfileEntity>>() {}.type)

    /**
     * For example, ids ["a", "b"] and territory "t" give "(ProfileId eq 'a' or ProfileId eq 'b')
     * and TerritoryId eq 't'".
     */
    override fun getAdvertisingMedia(profileIds: List<String>, territoryId: String): Single<List<AdvertisingMediaEntity>> {
        val profiles = profileIds.joinToString(" or ") { "ProfileId eq ${quote(it)}" }
        return getList("AdvertisingMedia", "($profiles) and TerritoryId eq ${quote(territoryId)}",
            object : TypeToken<List<AdvertisingMediaEntity>>() {}.type)
    }

    /**
     * An OData string literal: quotes inside are doubled.
     */
    private fun quote(value: String) = "'${value.replace("'", "''")}'"

    /**
     * A reply without "value" parses as an empty list. A reply that is not a JSON object throws,
     * which parseNetworkResponse turns into a ParseError.
     */
    private fun <T : Any> getList(entitySet: String, filter: String?, listType: Type): Single<List<T>> =
        get(entitySet, filter) { json ->
            GsonProvider.gson.fromJson<List<T>>(JsonParser.parseString(json).asJsonObject.get("value") ?: JsonParser.parseString("[]"), listType)
        }

    /**
     * The entity set is appended as an already encoded path, while the filter is encoded as the
     * "$filter" query parameter, so its spaces and quotes are escaped.
     */
    private fun <T : Any> get(entitySet: String, filter: String?, parse: (String) -> T): Single<T> = Single.create { emitter ->
        val url = Uri.parse(connectivitySettings.oDataUrl).buildUpon()
            .appendEncodedPath(entitySet)
            .apply { filter?.let { appendQueryParameter("\$filter", it) } }
            .build().toString()

        val request = object : Request<T>(Method.GET, url, Response.ErrorListener { emitter.tryOnError(it) }) {
            // The headers from settings are added last, so one of the same name replaces Accept or
            // DataServiceVersion.
            override fun getHeaders(): MutableMap<String, String> = hashMapOf(
                "Accept" to "application/json",
                "DataServiceVersion" to "2.0"
            ).apply { putAll(connectivitySettings.requestHeaders) }

            override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
                // The charset comes from the reply's Content-Type and falls back to UTF-8.
                val json = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
                Response.success(parse(json), HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: Exception) {
                // Any parse exception reaches the error listener as a ParseError, and from there
                // the Single's error.
                Response.error(ParseError(e))
            }

            override fun deliverResponse(response: T) {
                emitter.onSuccess(response)
            }
        }
        // Zero retries with a multiplier of 1 means a single attempt limited by the default
        // timeout.
        request.retryPolicy = DefaultRetryPolicy(MobileApiRequest.DEFAULT_TIMEOUT_MS, 0, 1f)
        requestQueue.add(request)
    }
}
