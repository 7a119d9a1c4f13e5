/*
 * Backs the loyalty login form. configure reads the loyalty settings and the current sign-in
 * method to set the hint, the feature flags and an optional heading, then attaches validity checks
 * to both fields. The action methods check those flags before opening a web view or emitting
 * navigation. login sends the credentials to the loyalty service, brackets the call with the
 * progress subject, and turns the outcome into an error message or a LoginFinished event.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

import androidx.annotation.StringRes
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SignUpOption
import nz.co.garlerex.android.movie.abc.feature.application.NavigationControllerImpl
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.feature.socialsignon.service.SocialSignOnService
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject


class LoyaltyLoginViewModelImpl @Inject
constructor(
    private val loyaltySettings: LoyaltySettings,
    private val stringResources: StringResources,
    private val navigationController: NavigationControllerImpl,
    private val loyaltyService: LoyaltyService,
    private val errorPresenter: IErrorPresenter,
    private val socialSignOnService: SocialSignOnService
) : ViewModel(), LoyaltyLoginViewModel {

    override var title: String? = null
    override var description: String? = null
    override var showTitle: Boolean = false

    override val isForgotPasswordAvailable = ObservableBoolean()
    override val forgotPasswordUrl = ObservableField<String>()
    override val isSignUpAvailable = ObservableBoolean()
    override val isLoginFormValid = ObservableBoolean(false)
    // Starts at false so a new subscriber sees the current state at once. login pushes true before
    // the call and false when the call ends either way.
    override val isLoginActivityInProgress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    override val isEmailSignIn = ObservableBoolean(false)
    override val isKeyboardVisible = ObservableBoolean(false)
    override val usernameHintText = ObservableField<String>()
    override val username = ObservableField<String>()
    override val password = ObservableField<String>()
    override val navigation: PublishSubject<LoyaltyLoginNavigation> = PublishSubject.create()

    // Valid only when both fields are non-null and non-empty; for example, username "a" with
    // password "" gives false.
    private fun updateLoginFormValidity() {
        isLoginFormValid.set(!username.get().isNullOrEmpty()
            && !password.get().isNullOrEmpty())
    }

    override fun configure() {
        this.isEmailSignIn.set(loyaltySettings.signInUsingEmail)

        // The hint follows the email setting: the email-address placeholder when true, otherwise
        // the username hint.
        this.usernameHintText.set(stringResources.getString(when (isEmailSignIn.get()) {
            true -> R.string.loyalty_login_email_address_placeholder
            false -> R.string.loyalty_login_hint_username
        }))
        /**
         * Method to check if the user details  are filled in and therefore enable the login button
         */
        val checkCredentialsFilled = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                updateLoginFormValidity()
            }
        }
        // The fields are cleared before the callback is attached, so this reset does not itself
        // recompute isLoginFormValid.
        username.set(null)
        password.set(null)

        username.addOnPropertyChangedCallback(checkCredentialsFilled)
        password.addOnPropertyChangedCallback(checkCredentialsFilled)


        this.forgotPasswordUrl.set(loyaltySettings.resetPasswordUrl)
        // A null or empty reset URL turns forgot-password off, and launchForgotPassword honours
        // that.
        this.isForgotPasswordAvailable.set(!forgotPasswordUrl.get().isNullOrEmpty())

        // Sign-up is offered only when the settings allow some sign-up option and the selected
        // method is LOYALTY.
        this.isSignUpAvailable.set(loyaltySettings.signUpOption != SignUpOption.NONE && socialSignOnService.getCurrentlySelectedSignInMethod() == SignInMethod.LOYALTY)

        val currentlySelectedSignInMethod = socialSignOnService.getCurrentlySelectedSignInMethod()
        if (currentlySelectedSignInMethod == SignInMethod.LOYALTY) {
            showTitle = false
        } else {
            // For any other method, the title and description are shown, each formatted with that
            // method's issuerName.
            showTitle = true

            this.title = stringResources.getString(R.string.social_sign_on_link_external_provider_to_loyalty_title, currentlySelectedSignInMethod.issuerName)
            this.description = stringResources.getString(R.string.social_sign_on_link_external_provider_to_loyalty_description, currentlySelectedSignInMethod.issuerName)
        }
    }


    override fun launchForgotPassword() {
        if (isForgotPasswordAvailable.get()) {
            navigationController.showWebView(loyaltySettings.resetPasswordUrl, true)
        }
    }

    override fun launchSignUp() {

        if (isSignUpAvailable.get()) {
            val externalSignUpURL = loyaltySettings.externalSignUpURL
            // An external sign-up URL takes precedence; a null or empty one falls back to the
            // in-app sign-up page via the navigation stream.
            if (externalSignUpURL.isNullOrEmpty()) {
                this.navigation.onNext(LoyaltyLoginNavigation.NavSignUpPage)
            } else {
                navigationController.showWebView(externalSignUpURL, true)
            }
        }
    }

    override fun login() {
        // Only the username is trimmed; the password is sent exactly as typed.
        val emailAddress = username.get()!!.trim()
        val pwd = password.get()

        // A null password stops here with the credentials error and never reaches the service or
        // the progress subject.
        if (pwd == null) {
            errorPresenter.showErrorLong(R.string.loyalty_login_credentials_error)
            return
        }

        isLoginActivityInProgress.onNext(true)

        // doFinally clears the progress flag on both completion and error.
        val loginObs = loyaltyService
            .loginLoyaltyMember(emailAddress, pwd)
            .doFinally { isLoginActivityInProgress.onNext(false) }

        loginObs.subscribeBy({ error ->
            @StringRes val errorMessageRes = try {
                // The error message is read as a ResultCode name: MemberNotFound or
                // MemberPasswordIncorrect map to the credentials error, and any other code maps to
                // the generic network error.
                when(ResultCode.valueOf(error.message ?: "")) {
                    ResultCode.MemberNotFound,
                    ResultCode.MemberPasswordIncorrect -> R.string.loyalty_login_credentials_error
                    else -> R.string.message_generic_network_error
                }
            } catch (e: Exception) {
                // valueOf throws for an empty string (a null message) or an unknown name, and that
                // case lands here as the generic network error.
                R.string.message_generic_network_error
            }

            errorPresenter.showErrorLong(errorMessageRes)
        }, {
            // Social sign-on is told the login is complete before LoginFinished(true) goes to
            // subscribers.
            socialSignOnService.onLoginComplete(activityDestroyed = false)
            navigation.onNext(LoyaltyLoginNavigation.LoginFinished(true))
        })
    }

    override fun onBack() {
        // Back only clears the partial social sign-on state; it emits no navigation event.
        socialSignOnService.clearSocialSignOnPartialState()
    }
}
