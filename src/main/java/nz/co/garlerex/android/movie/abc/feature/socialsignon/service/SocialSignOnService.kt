package nz.co.garlerex.android.movie.abc.feature.socialsignon.service

import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.Single

interface SocialSignOnService {

    /**
     * Emits the external sign-in methods that can be offered to the user.
     */
    fun getAvailableExternalSignInMethods(): Single<List<SignInMethod>>

    fun getCurrentlySelectedSignInMethod(): SignInMethod

    fun getAutomaticCreateMemberError(): Throwable?

    fun tryCreateMemberUsingExternalIssuerDetails(): Single<LoyaltyMember>

    fun loginLoyaltyWithSignInMethod(signInMethod: SignInMethod, secret: String): Single<LoyaltyMember>

    fun createNewMemberAndLogin(member: LoyaltyMember): Single<LoyaltyMember>

    fun attemptLoginForCreatedMember(): Single<LoyaltyMember>

    /**
     * Settles the partial sign-on state once a login has finished; [activityDestroyed] tells
     * whether the sign-in screen went away before it finished.
     */
    fun onLoginComplete(activityDestroyed: Boolean)

    fun clearSocialSignOnPartialState()
}
