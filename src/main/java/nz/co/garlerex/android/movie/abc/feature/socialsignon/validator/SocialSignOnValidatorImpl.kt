package nz.co.garlerex.android.movie.abc.feature.socialsignon.validator

import com.facebook.FacebookSdk
import unnamed.Issuer

class SocialSignOnValidatorImpl : SocialSignOnValidator {

    override fun externalIssuerIsConfigured(externalIssuer: Issuer): Boolean {
        // The when must stay exhaustive over Issuer, so adding a new issuer forces a branch here.
        return when (externalIssuer) {
            Issuer.FACEBOOK -> FacebookSdk.isInitialized()
        }.let { it }
    }
}
