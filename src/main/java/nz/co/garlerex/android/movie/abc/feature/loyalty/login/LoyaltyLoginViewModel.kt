/*
 * Contract for the loyalty login screen's state and actions. Data-binding observables hold the
 * form input and the feature flags. Rx streams carry navigation events and whether a login call is
 * running. The title, description and showTitle properties describe an optional heading above the
 * form.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.Observable


interface LoyaltyLoginViewModel {
    fun configure()
    fun launchForgotPassword()
    fun launchSignUp()
    fun login()
    fun onBack()

    val isForgotPasswordAvailable: ObservableBoolean
    val forgotPasswordUrl: ObservableField<String>
    val isSignUpAvailable: ObservableBoolean
    val isLoginFormValid: ObservableBoolean
    val isEmailSignIn: ObservableBoolean
    val isKeyboardVisible: ObservableBoolean
    val usernameHintText: ObservableField<String>
    val username: ObservableField<String>
    val password: ObservableField<String>

    val navigation: Observable<LoyaltyLoginNavigation>

    val isLoginActivityInProgress: Observable<Boolean>

    var title: String?
    var description: String?
    var showTitle: Boolean
}
