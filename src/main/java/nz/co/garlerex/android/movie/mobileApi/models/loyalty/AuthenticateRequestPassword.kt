/*
 * Sign-in request of type PASSWORD that carries a user id and a password.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class AuthenticateRequestPassword(val userId: String?, val password: String?) :
    AuthenticateRequest(AuthenticateType.PASSWORD)
