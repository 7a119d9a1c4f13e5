/*
 * Builds the request for a payment access token for one cinema and one token type, and passes it
 * to the inherited getSingle from ConnectApiBase, which returns a Single of BraintreeTokenEntity.
 * The path is built on the configured host. The headers are the configured request headers, plus a
 * loyalty session token when a member is logged in.
 */
package nz.co.garlerex.android.movie.abc.service.payment

import android.net.Uri

import com.android.volley.RequestQueue
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.feature.payments.braintree.BraintreeTokenEntity
import nz.co.garlerex.android.movie.abc.service.ConnectApiBase
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider

import io.reactivex.Single

/**
 * The implementation of the interface for the Payments API.
 */
class PaymentApiImpl
/**
 * Creates an instance of the Payments API
 *
 * @param requestQueue         The request queue to use for downloads.
 */
@Inject constructor(private val requestQueue: RequestQueue,
                    private val loyaltyService: LoyaltyService,
                    private val connectivitySettings: ConnectivitySettings,
                    vistaSettings: VistaSettings,
                    userSessionService: IUserSessionService,
                    hmacProvider: HmacProvider,
                    dateAndIdProvider: DateAndIdProvider)
    : ConnectApiBase(requestQueue, userSessionService, vistaSettings, hmacProvider, dateAndIdProvider), PaymentApi {

    override fun requestPaymentAccessToken(cinemaId: String, paymentTokenType: String): Single<BraintreeTokenEntity> {

        // appendPath encodes cinemaId and paymentTokenType, so a value such as "A/1" is sent as
        // "A%2F1" and stays one segment. The fixed segments go through appendEncodedPath and are
        // added as written.
        val uri = Uri.parse(connectivitySettings.hostUrl)
                .buildUpon()
                .appendEncodedPath("WSVistaWebClient/cinemas")
                .appendPath(cinemaId)
                .appendEncodedPath("payment-access-tokens")
                .appendPath(paymentTokenType)
                .build()

        val headerMap = HashMap<String, String>().apply{
            // The configured headers are copied first. A LoyaltySessionToken put after them
            // replaces any configured entry of the same name.
            putAll(connectivitySettings.requestHeaders)
            if (loyaltyService.isMemberLoggedIn())
                // A logged-in member with no token still sends the header, with an empty value.
                put("LoyaltySessionToken", loyaltyService.getLoyaltySessionToken() ?: "")
        }

        return getSingle(uri.toString(), BraintreeTokenEntity::class.java, headerMap)
    }
}
