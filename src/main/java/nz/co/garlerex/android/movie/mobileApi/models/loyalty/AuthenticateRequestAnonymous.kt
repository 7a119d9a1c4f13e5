/*
 * Sign-in request of type ANONYMOUS that carries only an optional user id.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class AuthenticateRequestAnonymous(val userId: String?) :
    AuthenticateRequest(AuthenticateType.ANONYMOUS)
