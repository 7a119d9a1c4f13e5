/*
 * Starts an OAuth authorisation-code sign-in with AppAuth, using endpoints and a client id read
 * from QantasPointsSettings. It redirects to a custom-scheme URI and asks for the "profile" scope.
 * The request goes to NavigationController.showAppAuth, whose Single yields a TokenResponse.
 * Failures are turned into either a cancelled or an unknown QantasPointsException. A successful
 * response must contain both a user_id parameter and an access token to become a QantasAuthResult.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.qantas.services

import android.net.Uri
import net.openid.appauth.AuthorizationException
import java.util.concurrent.Callable

import nz.co.garlerex.android.movie.abc.dataprovider.settings.QantasPointsSettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsCancelledException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInvalidTokenResponseException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsUnknownAuthException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasAuthResult

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import javax.inject.Inject
import io.reactivex.Single

class QantasPointsAuthServiceImpl @Inject constructor(
        private val navigationController: NavigationController,
        private val qantasPointsSettings: QantasPointsSettings) : QantasPointsAuthService {

    override fun beginQantasAuthorisationFlow(): Single<QantasAuthResult> {
        // defer reads the settings and builds the request again on each subscription, not when
        // this method is called. Anything thrown while building the request arrives as an error in
        // the handler below.
        return Single.defer(Callable {
            val authEndpoint = Uri.parse(qantasPointsSettings.qantasPaymentAuthUrl())
            val tokenEndpoint = Uri.parse(qantasPointsSettings.qantasPaymentTokenUrl())

            val serviceConfig = AuthorizationServiceConfiguration(authEndpoint, tokenEndpoint)

            val redirectUrl = Uri.Builder()
              .scheme("nz.co.garlerex.android.movie")
              .authority("oauthredirect")
              .build()

            val authRequest = AuthorizationRequest.Builder(
              serviceConfig,
              qantasPointsSettings.qantasPaymentClientId(),
              "code",
              redirectUrl
            ).setScope("profile").build()
            navigationController.showAppAuth(authRequest)
        }).onErrorResumeNext({ throwable: Throwable ->
            val qantasPointsAuthException: QantasPointsException = if (throwable == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) {
                QantasPointsCancelledException()
            } else {
                QantasPointsUnknownAuthException(throwable)
            }
            Single.error<TokenResponse>(qantasPointsAuthException)
        }).map { response ->
            val qantasUserId = response.additionalParameters["user_id"] ?: ""
            val token = response.accessToken ?: ""
            if (qantasUserId.isEmpty() || token.isEmpty()) {
                throw (QantasPointsInvalidTokenResponseException(response))
            } else {
                QantasAuthResult(qantasUserId, token)
            }
        }
    }
}
