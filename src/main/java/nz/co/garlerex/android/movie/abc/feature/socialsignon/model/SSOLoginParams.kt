/*
 * Pairs a nullable access token with an Issuer as one immutable value.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.model
import unnamed.Issuer


data class SSOLoginParams(val accessToken: String?, val issuer: Issuer)
