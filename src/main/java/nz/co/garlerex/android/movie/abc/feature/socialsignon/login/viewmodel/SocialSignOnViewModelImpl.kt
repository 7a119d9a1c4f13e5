/*
 * Supplies sign-in methods and adverts to the view and routes each sign-in or sign-up choice to a
 * navigation event, a web view or a service login. signInMethods and adverts are built once, but
 * their hooks run on every subscription. Form state and login errors use BehaviorSubjects, so a
 * new subscriber gets the latest value; navigation is a PublishSubject. Login subscriptions are
 * held until cleanup.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel

import com.google.inject.Inject
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackAdvertisementCarouselLoaded
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.SignUpOption
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.advertising.service.AdvertisementService
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.feature.socialsignon.repository.SocialSignOnLoyaltyNotFoundException
import nz.co.garlerex.android.movie.abc.feature.socialsignon.service.SocialSignOnServiceImpl

class SocialSignOnViewModelImpl @Inject constructor(
    private val socialSignOnService: SocialSignOnServiceImpl,
    advertisementService: AdvertisementService,
    private val loyaltySettings: LoyaltySettings,
    private val navigationController: NavigationController,
    val analyticsService: IAnalyticsService
) : SocialSignOnViewModel {
    override val isSignUpAvailable: Boolean = loyaltySettings.signUpOption != SignUpOption.NONE
    override val signInUsingEmail: Boolean = loyaltySettings.signInUsingEmail

    override val formState: BehaviorSubject<SocialSignOnFormState> = BehaviorSubject.create()
    /**
     * A subscriber arriving after a failure still receives that last error.
     */
    override val externalLoginError: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Limits the carousel-loaded event to once per instance, even if adverts is subscribed to
     * again.
     */
    private var hasSentAdvertisementCarouselLoadedEvent = false
    private val disposables = CompositeDisposable()

    override val signInMethods: Single<List<SignInMethod>> =
        socialSignOnService.getAvailableExternalSignInMethods()
            .doOnSubscribe {
                formState.onNext(SocialSignOnFormState.Processing)
            }
            .doFinally {
                // Also runs on error, before the fallback, so the form returns to Idle either way.
                formState.onNext(SocialSignOnFormState.Idle)
            }
            // Fall back to loyalty sign-in only when the external methods can't be loaded
            .onErrorResumeNext {
                // For example, if the service call fails, the subscriber receives [LOYALTY]
                // instead of an error.
                Single.just(listOf(SignInMethod.LOYALTY))
            }

    override val adverts: Single<List<Advertisement>> =
        advertisementService.getAdvertisements()
            .doOnSuccess {
                // An empty list leaves the flag unset, so a later non-empty load is still tracked.
                if (!hasSentAdvertisementCarouselLoadedEvent && it.isNotEmpty()) {
                    trackAdvertisementCarouselLoaded()
                    hasSentAdvertisementCarouselLoadedEvent = true
                }
            }

    override val navigation: PublishSubject<LoyaltyLoginNavigation> = PublishSubject.create()

    override fun cleanup() {
        // After disposal the composite disposes anything added at once, so a later signIn login is
        // cancelled immediately.
        disposables.dispose()
    }

    override fun signIn(signInMethod: SignInMethod, secret: String?) {
        // LOYALTY is checked first, so its secret is ignored; otherwise a null secret falls
        // through to the last branch as an external login error.
        when {
            signInMethod == SignInMethod.LOYALTY -> navigation.onNext(LoyaltyLoginNavigation.NavSignInPage)
            // Processing is set on subscribe, but Idle is restored only on error; success emits
            // LoginFinished(true) without resetting it.
            secret != null -> socialSignOnService.loginLoyaltyWithSignInMethod(signInMethod, secret)
                .doOnSubscribe { formState.onNext(SocialSignOnFormState.Processing) }
                .subscribe(
                    { navigation.onNext(LoyaltyLoginNavigation.LoginFinished(true)) },
                    {
                        formState.onNext(SocialSignOnFormState.Idle)
                        // A missing loyalty account opens the not-found dialog; every other
                        // failure goes to externalLoginError.
                        when (it) {
                            is SocialSignOnLoyaltyNotFoundException ->
                                navigation.onNext(LoyaltyLoginNavigation.NavSSONotFoundDialog)
                            else -> externalLoginError.onNext(Unit)
                        }
                    })
                .addTo(disposables)
            else -> externalLoginError.onNext(Unit)
        }
    }

    override fun signUp() {
        val externalSignUpURL = loyaltySettings.externalSignUpURL
        // A null or empty URL uses the in-app sign-up page; otherwise the external page opens in a
        // web view.
        if (externalSignUpURL.isNullOrEmpty()) {
            navigation.onNext(LoyaltyLoginNavigation.NavSignUpPage)
        } else {
            navigationController.showWebView(externalSignUpURL, true)
        }
    }
}
