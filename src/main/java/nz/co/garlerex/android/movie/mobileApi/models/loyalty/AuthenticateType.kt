/*
 * The four ways a loyalty member can authenticate, referred to by name.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

/**
 * How a member authenticates; sent by name as authenticationType.
 */
enum class AuthenticateType {
    PASSWORD,
    EXTERNAL,
    TOKEN,
    ANONYMOUS
}
