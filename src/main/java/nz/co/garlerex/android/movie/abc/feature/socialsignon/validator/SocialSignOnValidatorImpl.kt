package nz.co.garlerex.android.movie.abc.feature.socialsignon.validator

import unnamed.dz2
import unnamed.ll

class SocialSignOnValidatorImpl : SocialSignOnValidator {

    override fun externalIssuerIsConfigured(externalIssuer: dz2): Boolean {
        // The when must stay exhaustive over dz2, so adding a new issuer forces a branch here.
        return when (externalIssuer) {
            dz2.FACEBOOK -> ll.d()
        }.let { it }
    }
}
