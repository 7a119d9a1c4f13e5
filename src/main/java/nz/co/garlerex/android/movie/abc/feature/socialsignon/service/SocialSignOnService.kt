package nz.co.garlerex.android.movie.abc.feature.socialsignon.service

import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import unnamed.ez2
import unnamed.ze2

interface SocialSignOnService {

    /**
     * Emits the external sign-in methods that can be offered to the user.
     */
    fun getAvailableExternalSignInMethods(): ze2<List<SignInMethod>>

    fun getCurrentlySelectedSignInMethod(): SignInMethod

    fun getAutomaticCreateMemberError(): Throwable?

    fun tryCreateMemberUsingExternalIssuerDetails(): ze2<ez2>

    fun loginLoyaltyWithSignInMethod(signInMethod: SignInMethod, userId: String): ze2<ez2>

    fun createNewMemberAndLogin(member: ez2): ze2<ez2>

    fun attemptLoginForCreatedMember(): ze2<ez2>

    /**
     * Reports whether the login attempt succeeded so any partial sign-on state can be settled.
     */
    fun onLoginComplete(successful: Boolean)

    fun clearSocialSignOnPartialState()
}
