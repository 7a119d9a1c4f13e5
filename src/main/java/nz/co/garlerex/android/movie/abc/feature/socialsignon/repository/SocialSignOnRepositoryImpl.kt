/*
 * Backs the social sign-on repository with three collaborators. Sign-in methods come from the
 * loyalty API's external issuer list: a missing list becomes empty, null entries are dropped, and
 * then the validator filters what is left. The logged-in flag reads and writes straight through to
 * storage.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.repository

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.feature.socialsignon.storage.SocialSignOnStorage
import nz.co.garlerex.android.movie.abc.feature.socialsignon.validator.SocialSignOnValidator
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV2Api
import unnamed.Issuer
import io.reactivex.Single

class SocialSignOnRepositoryImpl @Inject constructor(
    private val loyaltyV2Api: LoyaltyV2Api,
    private val socialSignOnStorage: SocialSignOnStorage,
    private val socialSignOnValidator: SocialSignOnValidator
) :
    SocialSignOnRepository {

    // Only issuers that are configured in the app are offered as sign-in methods
    override fun getSignInMethods(): Single<List<Issuer>> =
        loyaltyV2Api.getExternalIssuers().map { response ->
            response.externalIssuers.orEmpty().filterNotNull().filter { issuer ->
                socialSignOnValidator.externalIssuerIsConfigured(issuer)
            }
        }

    /**
     * No backing field, so every get and set goes to storage. The two properties below differ:
     * they keep their values only in this instance.
     */
    override var isLoggedInThroughSocialSignOn: Boolean
        get() = socialSignOnStorage.isLoggedInThroughSocialSignOn()
        set(loginThroughSocialSignOn) = socialSignOnStorage.setLoggedInThroughSocialSignOn(loginThroughSocialSignOn)

    /**
     * Both start null and this class never writes them, so callers must set them and clear them.
     */
    override var externalAccessToken: String? = null
    override var automaticCreateMemberError: Throwable? = null
}
