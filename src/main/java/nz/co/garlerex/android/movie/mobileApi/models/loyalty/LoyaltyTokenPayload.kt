/*
 * Holds the claims of a loyalty token; SerializedName maps short claim keys such as sub, nbf, exp
 * and iat to readable property names.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a claim absent from the payload stays null; the three time claims
 * are typed Int.
 */
data class LoyaltyTokenPayload(
        @SerializedName("sub") val subject : String?,
        @SerializedName("unique_name") val uniqueName : String?,
        @SerializedName("given_name") val givenName : String?,
        @SerializedName("family_name") val familyName : String?,
        @SerializedName("email") val email : String?,
        @SerializedName("vista_external_issuer_name") val vistaAuthenticationSource : String?,
        @SerializedName("vista_external_issuer_id") val vistaLoyaltyMemberShipId : String?,
        @SerializedName("nbf") val notBefore : Int?,
        @SerializedName("exp") val expiry : Int?,
        @SerializedName("iat") val issuedAt : Int?,
        @SerializedName("iss") val issuer : String?,
        @SerializedName("aud") val audience : String?
)
