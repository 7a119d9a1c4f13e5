/*
 * Calls the loyalty endpoints under the host's loyalty path through the get and post helpers
 * inherited from V2ApiBase, and maps each reply into a domain value. Token refresh sends the
 * request as JSON and builds a LoyaltyToken whose expiry is worked out from the current time. A
 * 400 reply whose body has errorCode 100 becomes UnrecoverableLoginErrorException, and every other
 * error passes on unchanged. Member lookup sends the caller's token in a loyaltySessionToken
 * header.
 */
package nz.co.garlerex.android.movie.abc.service.restloyalty

import com.android.volley.RequestQueue
import com.google.gson.JsonParser
import com.google.inject.Inject

import nz.co.garlerex.android.framework.service.requests.RefreshLoyaltyTokenRequest
import nz.co.garlerex.android.framework.service.responses.loyalty.toDomain
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.service.UnrecoverableLoginErrorException
import nz.co.garlerex.android.movie.abc.service.V2ApiBase
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyResponse
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticationResponse
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyToken

import unnamed.ExternalIssuers
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import org.joda.time.DateTime
import unnamed.JsonSerializerUtils
import io.reactivex.Single

/**
 * Only connectivitySettings is kept here; the HMAC provider, the date and id provider and the
 * request queue go straight to V2ApiBase.
 */
class LoyaltyV2ApiImpl @Inject constructor(
        private val connectivitySettings: ConnectivitySettings,
        hmacProvider: HmacProvider,
        dateAndIdProvider: DateAndIdProvider,
        requestQueue: RequestQueue
) : V2ApiBase(requestQueue, hmacProvider, dateAndIdProvider), LoyaltyV2Api {

    /**
     * A getter rather than a stored value, so hostUrl is read again on every request; a hostUrl of
     * H gives H/WSVistaWebClient/loyalty.
     */
    private val baseUrl
        get() = connectivitySettings.hostUrl + "/WSVistaWebClient/loyalty"

    companion object {
        /**
         * The errorCode value in a 400 reply body that turns a failed refresh into an
         * unrecoverable login error.
         */
        private const val INVALID_ACCESS_TOKEN = 100
    }

    override fun refreshLoyaltyToken(request: RefreshLoyaltyTokenRequest): Single<LoyaltyToken> {
        val url = "${baseUrl}/auth/refresh-authentication"
        // Despite its name, this holds the serialized request body that is posted below.
        val response = JsonSerializerUtils.toJson(request)

        return post(url, response, AuthenticationResponse::class.java)
            .map {
                LoyaltyToken(
                    accessToken = it.accessToken,
                    tokenType= it.tokenType,
                    expiryDate = it.calculateExpiryDate(DateTime.now()),
                    refreshToken = it.refreshToken
                )
            }
            .onErrorResumeNext { it: Throwable ->
                if (it is ResponseError && it.statusCode == 400) {
                    val parser = JsonParser()
                    val je = parser.parse(it.response)
                    // For example, errorCode 100 yields UnrecoverableLoginErrorException, while
                    // errorCode 101 re-emits the original ResponseError.
                    if (je.asJsonObject["errorCode"].asInt == INVALID_ACCESS_TOKEN) {
                        Single.error<LoyaltyToken>(UnrecoverableLoginErrorException())
                    } else {
                        Single.error<LoyaltyToken>(it)
                    }
                } else {
                    Single.error<LoyaltyToken>(it)
                }
        }
    }

    override fun getExternalIssuers(): Single<ExternalIssuers> {
        val url = "$baseUrl/auth/external-issuers"
        return get(url, ExternalIssuers::class.java, null)
    }

    override fun getLoyaltyMember(loyaltyToken: String): Single<LoyaltyMember> {
        val url = "$baseUrl/member"
        return get(
                url,
                AuthenticateLoyaltyResponse::class.java,
                headers = mapOf("loyaltySessionToken" to loyaltyToken)
        ).map { it.loyaltyMember.toDomain() }
    }
}
