/*
 * Sign-in request of type EXTERNAL that carries an issuer name and an OAuth token.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class AuthenticateRequestExternal(val issuerName: String?, val oauthToken: String?) :
    AuthenticateRequest(AuthenticateType.EXTERNAL)
