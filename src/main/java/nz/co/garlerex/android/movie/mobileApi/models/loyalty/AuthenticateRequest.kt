/*
 * Base class for the sign-in request variants, where each subclass sets its own AuthenticateType.
 */
package nz.co.garlerex.android.movie.mobileApi.models.loyalty

sealed class AuthenticateRequest(val type: AuthenticateType)
