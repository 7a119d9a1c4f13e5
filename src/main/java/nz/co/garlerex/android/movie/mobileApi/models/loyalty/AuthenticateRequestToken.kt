package nz.co.garlerex.android.movie.mobileApi.models.loyalty

/**
 * Re-authentication with the stored loyalty session token, which travels as a header; the request
 * itself carries neither identifier nor secret.
 */
object AuthenticateRequestToken : AuthenticateRequest(AuthenticateType.TOKEN)
