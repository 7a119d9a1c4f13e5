/*
 * Calls the controller makes on the page: sign-in methods are added one at a time, and the ad
 * carousel is filled with a whole list.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod

/** The social sign-on page as its controller drives it. */
interface SocialSignOnView {
    fun addSignInMethod(signInMethod: SignInMethod)
    fun populateAdvertisingCarousel(adverts: List<Advertisement>)
}
