package nz.co.garlerex.android.movie.abc.service

/**
 * The loyalty access token was rejected as expired (HTTP 403, or errorCode 101 in a 400 body).
 */
class LoyaltyAccessTokenExpiredException : Exception()
