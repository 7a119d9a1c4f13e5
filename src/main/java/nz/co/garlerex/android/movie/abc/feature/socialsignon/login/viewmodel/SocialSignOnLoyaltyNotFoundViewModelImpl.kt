/*
 * Handles the choice between signing in as an existing loyalty member and creating one from the
 * external issuer's details, reporting each outcome as an event. Events go through
 * PublishSubjects, so a view sees only those emitted after it subscribes. The loading flag covers
 * the create-member call, and close and showTermsAndConditions do nothing while it is set. That
 * call's subscription is released in onCleared.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel

import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationControllerImpl
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.abc.feature.socialsignon.service.SocialSignOnService
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter

class SocialSignOnLoyaltyNotFoundViewModelImpl @Inject constructor(
    private val socialSignOnService: SocialSignOnService,
    private val navigationController: NavigationControllerImpl,
    private val loyaltySettings: LoyaltySettings,
    private val errorPresenter: IErrorPresenter
) : ViewModel(), SocialSignOnLoyaltyNotFoundViewModel {

    override val loading = ObservableBoolean(false)
    /**
     * Read once at construction, so a later change of the selected method is not reflected here.
     */
    override val externalIssuerName: String =
        socialSignOnService.getCurrentlySelectedSignInMethod().toString()

    /**
     * Emits CLEAR_SSO_STATE or KEEP_SSO_STATE; the clearing itself happens only through
     * clearSsoState, which nothing in this class calls.
     */
    override val dismissEvent = PublishSubject.create<DismissType>()
    override val networkError: PublishSubject<Unit> = PublishSubject.create()
    override val navigation = PublishSubject.create<LoyaltyLoginNavigation>()

    private val disposables = CompositeDisposable()

    override fun clearSsoState() {
        socialSignOnService.clearSocialSignOnPartialState()
    }

    override fun close() {
        // While the create-member call runs, no dismissal is emitted.
        if (!loading.get()) {
            dismissEvent.onNext(DismissType.CLEAR_SSO_STATE)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels a running create-member call, and its doFinally then clears loading.
        disposables.dispose()
    }

    override fun showTermsAndConditions() {
        if (!loading.get()) {
            // A null or blank URL makes this a no-op.
            loyaltySettings.signupTermsAndConditionsUrl?.let {
                if (it.isNotBlank()) {
                    navigationController.showWebView(it, true)
                }
            }
        }
    }

    override fun signInExistingLoyaltyMember() {
        // Keeps the partial sign-on state and is emitted before navigation; unlike close, it does
        // not check loading.
        dismissEvent.onNext(DismissType.KEEP_SSO_STATE)
        navigation.onNext(LoyaltyLoginNavigation.NavSignInPage)
    }

    override fun signUpWithExternalIssuer() {
        // Set before subscribing so the guarded actions stay blocked for the whole request;
        // doFinally resets it after success, error or disposal.
        loading.set(true)

        socialSignOnService.tryCreateMemberUsingExternalIssuerDetails()
            .doFinally { loading.set(false) }
            .subscribeBy(
                onSuccess = {
                    dismissEvent.onNext(DismissType.CLEAR_SSO_STATE)
                    navigation.onNext(LoyaltyLoginNavigation.LoginFinished(true))
                },
                onError = {
                    if (it is LoyaltyCreateMemberException) {
                        // Only the two login-failure reasons mean a member now exists, so state is
                        // cleared and an error shown; any other reason keeps the state and opens
                        // the sign-up page.
                        when (it.reason) {
                            // The member was created, only the login afterwards failed
                            LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_NETWORK,
                            LoyaltyCreateMemberExceptionReason.LOGIN_FAILURE_UNKNOWN -> {
                                dismissEvent.onNext(DismissType.CLEAR_SSO_STATE)
                                errorPresenter.showErrorLong(R.string.loyalty_created_member_but_login_failed_network)
                            }
                            else -> {
                                dismissEvent.onNext(DismissType.KEEP_SSO_STATE)
                                navigation.onNext(LoyaltyLoginNavigation.NavSignUpPage)
                            }
                        }
                    } else {
                        // Any error that is not a LoyaltyCreateMemberException ends up here,
                        // whatever its cause.
                        networkError.onNext(Unit)
                    }
                }
            ).addTo(disposables)
    }
}
