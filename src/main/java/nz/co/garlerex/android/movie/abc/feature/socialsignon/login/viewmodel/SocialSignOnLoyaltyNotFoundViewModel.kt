/*
 * Declares what a view binds to when choosing between existing-member sign-in and external-issuer
 * sign-up: a loading flag, the issuer name, and streams for dismissal, network errors and
 * navigation.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel

import io.reactivex.Observable
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean

interface SocialSignOnLoyaltyNotFoundViewModel {
    val loading: ObservableBoolean
    val externalIssuerName: String
    val dismissEvent: Observable<DismissType>
    val networkError: Observable<Unit>
    val navigation: Observable<LoyaltyLoginNavigation>

    fun clearSsoState()
    fun close()
    fun signInExistingLoyaltyMember()
    fun signUpWithExternalIssuer()
    fun showTermsAndConditions()
}
