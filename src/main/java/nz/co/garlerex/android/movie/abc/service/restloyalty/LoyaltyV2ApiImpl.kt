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

import unnamed.cz2
import unnamed.ez2
import unnamed.fg2
import unnamed.no2
import unnamed.ol2
import unnamed.up2
import unnamed.wg3
import unnamed.x03
import unnamed.ze2

/**
 * Loyalty endpoints under the configured host; each call builds its URL on demand, so a changed
 * host setting takes effect on the next request.
 */
class LoyaltyV2ApiImpl @Inject constructor(
        private val connectivitySettings: ConnectivitySettings,
        hmacProvider: HmacProvider,
        dateAndIdProvider: DateAndIdProvider,
        requestQueue: RequestQueue
) : V2ApiBase(requestQueue, hmacProvider, dateAndIdProvider), LoyaltyV2Api {

    /**
     * Read on every access rather than cached, so it always reflects the current
     * connectivitySettings.hostUrl.
     */
    private val baseUrl
        get() = connectivitySettings.hostUrl + "/WSVistaWebClient/loyalty"

    companion object {
        /**
         * Server errorCode that marks the access token as no longer refreshable.
         */
        private const val INVALID_ACCESS_TOKEN = 100
    }

    /**
     * Exchanges a refresh token for a new LoyaltyToken; failures keep the original error unless
     * the server rejects the token outright.
     */
    override fun refreshLoyaltyToken(request: RefreshLoyaltyTokenRequest): ze2<LoyaltyToken> {
        val url = "${baseUrl}/auth/refresh-authentication"
        val response = x03.a(request)

        return post(url, response, AuthenticationResponse::class.java)
            .n {
                // Expiry is computed against the current clock at the moment the response arrives,
                // not when the request was sent.
                LoyaltyToken(
                    accessToken = it.accessToken,
                    tokenType= it.tokenType,
                    expiryTime = it.calculateExpiryDate(wg3.now()),
                    refreshToken = it.refreshToken
                )
            }
            .p {
                // Only a 400 ResponseError carries a JSON body worth inspecting; any other failure
                // is passed through unchanged.
                if (it is ResponseError && it.statusCode == 400) {
                    val parser = JsonParser()
                    val je = parser.parse(it.response)
                    // Assumes the 400 body is a JSON object with an integer errorCode; a body
                    // lacking it throws here instead of producing a rejected result.
                    if (je.asJsonObject["errorCode"].asInt == INVALID_ACCESS_TOKEN) {
                        // Swaps the error for UnrecoverableLoginErrorException so callers can tell
                        // a dead session from a transient failure.
                        ol2(fg2.j<LoyaltyToken, Throwable>(UnrecoverableLoginErrorException()))
                    } else {
                        ol2(fg2.j<LoyaltyToken, Throwable>(it))
                    }
                } else {
                    ol2(fg2.j<LoyaltyToken, Throwable>(it))
                }
        }
    }

    override fun getExternalIssuers(): ze2<cz2> {
        val url = "$baseUrl/auth/external-issuers"
        return get(url, cz2::class.java, null)
    }

    /**
     * The session token travels as the loyaltySessionToken header rather than in the URL.
     */
    override fun getLoyaltyMember(loyaltyToken: String): ze2<ez2> {
        val url = "$baseUrl/member"
        return get(
                url,
                AuthenticateLoyaltyResponse::class.java,
                headers = up2.b(no2("loyaltySessionToken", loyaltyToken))
        ).n { it.loyaltyMember.toDomain() }
    }
}
