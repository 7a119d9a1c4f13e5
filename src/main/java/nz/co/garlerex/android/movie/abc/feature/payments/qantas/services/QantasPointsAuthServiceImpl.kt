package nz.co.garlerex.android.movie.abc.feature.payments.qantas.services

import android.net.Uri
import android.text.TextUtils
import net.openid.appauth.AuthorizationException
import java.util.concurrent.Callable

import nz.co.garlerex.android.movie.abc.dataprovider.settings.QantasPointsSettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsCancelledException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsInvalidTokenResponseException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsUnknownAuthException
import nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasAuthResult

import unnamed.bn2
import unnamed.bw2
import unnamed.el2
import unnamed.fg2
import unnamed.ol2
import unnamed.pv2
import unnamed.sv2
import unnamed.yn2
import unnamed.ze2

class QantasPointsAuthServiceImpl @yn2 constructor(
        private val navigationController: NavigationController,
        private val qantasPointsSettings: QantasPointsSettings) : QantasPointsAuthService {

    override fun beginQantasAuthorisationFlow(): ze2<QantasAuthResult> {
        return el2<bw2>(Callable {
            val authEndpoint = Uri.parse(qantasPointsSettings.qantasPaymentAuthUrl())
            val tokenEndpoint = Uri.parse(qantasPointsSettings.qantasPaymentTokenUrl())

            val serviceConfig = sv2(authEndpoint, tokenEndpoint)

            // The redirect must match the scheme the app registers, or the browser cannot hand the
            // result back.
            val redirectUrl = Uri.Builder()
              .scheme("nz.co.garlerex.android.movie")
              .authority("oauthredirect")
              .build()

            val builder: pv2.b = pv2.b(
              serviceConfig,
              qantasPointsSettings.qantasPaymentClientId(),
              "code",
              redirectUrl
            )

            val scope = "profile"
            // The scope is fixed as "profile", so this empty branch is never taken as written.
            if (TextUtils.isEmpty(scope)) {
                builder.h = null
            } else {
                // Splits on runs of spaces and drops trailing empty entries, so "profile" gives a
                // one-element list.
                val scopeArray = scope.split(" +".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                builder.h = bn2.w(scopeArray.asList())
            }
            val authRequest = builder.a()
            // The sign-in screen is opened from this deferred callable, so nothing is shown until
            // the stream is subscribed.
            navigationController.showAppAuth(authRequest)
        }).p({ throwable ->
            val qantasPointsAuthException: QantasPointsException = if (throwable == AuthorizationException.b.a) {
                QantasPointsCancelledException()
            } else {
                QantasPointsUnknownAuthException(throwable)
            }
            ol2<bw2>(fg2.j(qantasPointsAuthException))
        }).n { response ->
            val qantasUserId = response.b["user_id"] ?: ""
            val token = response.a ?: ""
            // Both values are needed to request payment parameters later, so a response lacking
            // either is rejected here.
            if (qantasUserId.isEmpty() || token.isEmpty()) {
                throw (QantasPointsInvalidTokenResponseException(response))
            } else {
                QantasAuthResult(qantasUserId, token)
            }
        }
    }
}
