/*
 * Controller contract. showLoading is observable so the page can bind it, while the other
 * properties are plain values. Tokens from external issuers arrive through
 * onExternalIssuerTokenReceived, and the two click handlers cover the loyalty sign-in and sign-up
 * links.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import androidx.databinding.ObservableBoolean
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnViewModel
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod

/**
 * Binds the social sign-on page to its view model; initialize and cleanup bracket one view.
 */
interface SocialSignOnViewController {
    val viewModel: SocialSignOnViewModel
    val showLoading: ObservableBoolean
    val showSignUpLink: Boolean
    val loyaltyLoginText: String

    fun initialize(view: SocialSignOnView)
    fun cleanup()
    fun onExternalIssuerTokenReceived(signInMethod: SignInMethod, token: String)
    fun onLoyaltySignInClick()
    fun onLoyaltySignUpClick()
}
