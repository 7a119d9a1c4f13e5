/*
 * Declares the sign-on screen's contract: sign-in methods and adverts as Singles, two settings
 * flags, streams for navigation, form state and login errors, and a cleanup hook.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel

import io.reactivex.Observable
import io.reactivex.Single
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.utils.VistaCleanable

interface SocialSignOnViewModel : VistaCleanable {
    val signInMethods: Single<List<SignInMethod>>
    val adverts: Single<List<Advertisement>>
    val isSignUpAvailable: Boolean
    val signInUsingEmail: Boolean
    val navigation: Observable<LoyaltyLoginNavigation>
    val formState: Observable<SocialSignOnFormState>
    val externalLoginError: Observable<Unit>

    fun signUp()
    /**
     * For a method other than LOYALTY, a null secret is reported as an external login error.
     */
    fun signIn(signInMethod: SignInMethod, secret: String?)
}
