package nz.co.garlerex.android.movie.abc.feature.payments.qantas

import net.openid.appauth.TokenResponse
import nz.co.garlerex.android.movie.mobileApi.models.QueryPaymentParametersResponse

/**
 * Why paying with Qantas Frequent Flyer points did not go ahead.
 */
sealed class QantasPointsException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** The user closed the Qantas sign-in. */
class QantasPointsCancelledException : QantasPointsException("Qantas sign-in cancelled")

/** The Qantas sign-in failed for another reason. */
class QantasPointsUnknownAuthException(cause: Throwable) : QantasPointsException("Qantas sign-in failed", cause)

/** Qantas signed the user in but gave no user id or no access token. */
class QantasPointsInvalidTokenResponseException(val response: TokenResponse) :
        QantasPointsException("Qantas sign-in gave no user id or token")

/** The cinema could not be asked how many points may be used. */
class QantasPointsNetworkException : QantasPointsException("Qantas payment parameters could not be loaded")

/** The member has too few points for this order (server error code 101). */
class QantasPointsInsufficientBalanceException : QantasPointsException("Not enough Qantas points")

/** The cinema's answer lacked the minimum, maximum or points rate. */
class QantasPointsInvalidQueryParametersResponseException(val response: QueryPaymentParametersResponse) :
        QantasPointsException("Incomplete Qantas payment parameters")

/** Any other failure of the points payment. */
class QantasPointsUnknownException(cause: Throwable) : QantasPointsException(cause.message, cause)
