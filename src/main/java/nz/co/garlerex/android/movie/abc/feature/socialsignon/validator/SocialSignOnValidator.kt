/*
 * Declares a check of whether an external sign-in issuer is configured.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.validator
import unnamed.Issuer


interface SocialSignOnValidator {
    fun externalIssuerIsConfigured(externalIssuer: Issuer): Boolean
}
