/*
 * Turns any AuthenticateRequest variant into a single request made of a type, an identifier and a
 * secret, and from picks those fields by checking the variant's runtime class.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

data class AuthenticateLoyaltyRequest(
    val authenticationType: AuthenticateType,
    val identifier: String?,
    val secret: String?
) {
    companion object {
        /**
         * The type comes from the variant. Password maps userId and password, external maps
         * issuerName and oauthToken, token sends neither, and anonymous sends only userId.
         */
        fun from(request: AuthenticateRequest): AuthenticateLoyaltyRequest =
            when (request) {
                is AuthenticateRequestPassword ->
                    AuthenticateLoyaltyRequest(request.type, request.userId, request.password)
                is AuthenticateRequestExternal ->
                    AuthenticateLoyaltyRequest(request.type, request.issuerName, request.oauthToken)
                is AuthenticateRequestToken ->
                    AuthenticateLoyaltyRequest(request.type, null, null)
                is AuthenticateRequestAnonymous ->
                    AuthenticateLoyaltyRequest(request.type, request.userId, null)
            }
    }
}
