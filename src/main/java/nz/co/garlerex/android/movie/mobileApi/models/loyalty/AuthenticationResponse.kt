/*
 * Gson-mapped token payload; calculateExpiryDate turns its relative lifetime into an absolute
 * expiry time.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

data class AuthenticationResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("expires_in")
    val expiresIn: Int?,
    @SerializedName("refresh_token")
    val refreshToken: String?
) {
    @Throws(LoyaltyTokenException::class)
    fun calculateExpiryDate(requestTime: DateTime): DateTime {
        // A missing lifetime throws LoyaltyTokenException with reason UNKNOWN. Multiplying by
        // 1000L keeps the math in Long, so a large expiresIn cannot overflow Int; for example,
        // 3600 adds 3,600,000 ms, one hour.
        val expiresIn = expiresIn ?: throw LoyaltyTokenException(LoyaltyTokenExceptionReason.UNKNOWN)
        // expiresIn is in seconds; the offset is added in milliseconds
        return requestTime.plus(expiresIn * 1000L)
    }
}
