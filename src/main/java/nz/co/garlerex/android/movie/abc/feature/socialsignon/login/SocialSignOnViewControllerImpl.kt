/*
 * A controller that connects SocialSignOnViewModel to a SocialSignOnView. initialize subscribes to
 * form state, login errors, sign-in methods and adverts, and feeds them into showLoading, the
 * error presenter and the view. cleanup ends the view model's work and drops those subscriptions.
 * The click and token callbacks forward straight to the view model's signIn and signUp.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import com.google.inject.Inject

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnFormState
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnViewModel
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter

class SocialSignOnViewControllerImpl @Inject constructor(
        override val viewModel: SocialSignOnViewModel,
        val errorPresenter: IErrorPresenter,
        val stringResources: StringResources) : SocialSignOnViewController {
    /**
     * Each initialize call adds its subscriptions here, and cleanup clears all of them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Driven by formState, true while Processing and false when Idle.
     */
    override val showLoading = ObservableBoolean()
    override val showSignUpLink = viewModel.isSignUpAvailable
    /**
     * Evaluated once at construction: the email label when signInUsingEmail is true, the username
     * label otherwise.
     */
    override val loyaltyLoginText = stringResources.getString(if (viewModel.signInUsingEmail) {
        R.string.social_sign_on_button_email
    } else {
        R.string.social_sign_on_button_username
    })

    override fun cleanup() {
        viewModel.cleanup()
        disposables.clear()
    }

    override fun initialize(view: SocialSignOnView) {
        viewModel.formState.subscribe {
            when(it) {
                SocialSignOnFormState.Processing -> showLoading.set(true)
                SocialSignOnFormState.Idle -> showLoading.set(false)
            }
        }.apply { addTo(disposables) }

        viewModel.externalLoginError.subscribe {
            errorPresenter.showError(stringResources.getString(R.string.message_generic_network_error))
        }.apply { addTo(disposables) }

        // Every method in each emitted list is added. Earlier methods are not removed, so a second
        // emission appends to the view.
        viewModel.signInMethods.subscribe {
            it.forEach { method ->
                view.addSignInMethod(method)
            }
        }.apply { addTo(disposables) }

        // The first lambda handles errors, so a failed load shows an empty carousel. The second
        // receives the loaded adverts.
        viewModel.adverts.subscribeBy(
                { view.populateAdvertisingCarousel(listOf()) },
                { view.populateAdvertisingCarousel(it) }
        ).apply { addTo(disposables) }
    }

    override fun onExternalIssuerTokenReceived(signInMethod: SignInMethod, token: String) =
            viewModel.signIn(signInMethod, token)

    /**
     * Loyalty sign-in has no external token, so null is passed.
     */
    override fun onLoyaltySignInClick() = viewModel.signIn(SignInMethod.LOYALTY, null)

    override fun onLoyaltySignUpClick() = viewModel.signUp()

}
