/*
 * Runs the social sign-on screen for a loyalty login activity. An injected controller is given
 * this fragment as its view, then calls back to fill the advert carousel and add sign-in buttons.
 * Tapping the Facebook button checks connectivity, runs a Facebook SDK login and hands the
 * resulting access token to the controller. The controller's view model emits navigation commands,
 * which become fragment swaps, a dialog or a login result on the host activity. The connectivity
 * helper is registered from onStart to onStop, and the toolbar title view is shown on resume and
 * hidden on stop.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.FacebookException
import com.google.inject.Inject
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentLoyaltySocialSignOnBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.advertising.Advertisement
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginActivity
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginFragment
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormFragment
import nz.co.garlerex.android.movie.abc.feature.pushnotification.ConnectivityHelper
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SignInMethod
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import timber.log.Timber

class SocialSignOnFragment : VistaContentFragment(), SocialSignOnView {

    companion object {
        const val TAG = "tag_Social_Sign_On_Fragment"
    }

    @Inject
    private lateinit var controller: SocialSignOnViewController

    @Inject
    private lateinit var connectivityHelper: ConnectivityHelper

    @Inject private lateinit var errorPresenter: IErrorPresenter

    @Inject private lateinit var titleManager: TitleManager

    /**
     * Stays null until setListener is called; until then the auth-started notice is skipped.
     */
    private var listener: SocialSignOnFragmentListener? = null

    private lateinit var binding: FragmentLoyaltySocialSignOnBinding

    /**
     * Looked up again on each resume; if the activity has no such view it stays null and the
     * visibility changes do nothing.
     */
    private var navbarLogo: View? = null

    /**
     * One manager per fragment instance; each login registers its callback here, and
     * onActivityResult feeds it the SDK result.
     */
    private val fbCallbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun populateAdvertisingCarousel(adverts: List<Advertisement>) {
        binding.ssoAdvertisingCarousel.setData(adverts)
    }

    /**
     * Only FACEBOOK produces a button; LOYALTY leaves the container unchanged.
     */
    override fun addSignInMethod(signInMethod: SignInMethod) {
        when (signInMethod) {
            SignInMethod.LOYALTY -> {
                // no UI for this method to add
            }
            SignInMethod.FACEBOOK -> {
                setUpFacebookButton(signInMethod)
            }
        }
    }

    private fun setUpFacebookButton(signInMethod: SignInMethod) {
        // Inflated without attaching so it can be inserted at a chosen index below.
        val button = layoutInflater.inflate(R.layout.social_sign_on_facebook_button, binding.ssoButtonContainer, false)

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener hears of the attempt before the connectivity check, so it is
                // notified even when no login starts.
                listener?.onExternalAuthStarted()
                loginFacebook(signInMethod)
            }
        })

        // Index 0 places the button before any views already in the container.
        binding.ssoButtonContainer.addView(button, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lateinit field is read; the subscription below reads the controller.
        Injection.getInjector().injectMembers(this)
        // Navigation errors are only logged; each command goes to onNavigation.
        controller.viewModel.navigation.subscribeBy(onError = { error ->
            Timber.e(error)
        }, onNext = { command ->
            onNavigation(command)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding = FragmentLoyaltySocialSignOnBinding.inflate(inflater, container, false)
        // Gives the layout's data binding access to the controller.
        binding.setController(controller)

        // The binding is assigned first because the view callbacks the controller may make write
        // to it.
        controller.initialize(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the initialize call made in onCreateView.
        controller.cleanup()
    }

    override fun onResume() {
        super.onResume()
        // The text title is cleared while the toolbar title view is made visible.
        titleManager.displayTitle("")
        navbarLogo = activity?.findViewById(R.id.toolbar_title)
        navbarLogo?.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Registration is skipped when the fragment has no context.
        context?.let { connectivityHelper.registerService(it) }
    }

    override fun onStop() {
        super.onStop()
        connectivityHelper.unregisterService()
        // Reverses the visibility set in onResume.
        navbarLogo?.visibility = View.INVISIBLE
    }

    /**
     * Results of the Facebook sign-in screen go to the Facebook callback manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded first so the registered Facebook callback receives it.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Commands are ignored unless the host is a LoyaltyLoginActivity; exhaustive makes every
     * navigation type handled here.
     */
    private fun onNavigation(command: LoyaltyLoginNavigation) {
        (activity as? LoyaltyLoginActivity)?.let { hoster ->
            when (command) {
                is LoyaltyLoginNavigation.LoginFinished -> {
                    hoster.onLoginResult(command.success)
                }
                is LoyaltyLoginNavigation.NavSignInPage -> {
                    // Each pushed fragment is tagged with its class's simple name.
                    hoster.showFragmentEnableBack(LoyaltyLoginFragment(), LoyaltyLoginFragment::class.java.simpleName)
                }
                is LoyaltyLoginNavigation.NavSignUpPage -> {
                    hoster.showFragmentEnableBack(LoyaltySignupFormFragment(), LoyaltySignupFormFragment::class.java.simpleName)
                }
                is LoyaltyLoginNavigation.NavSSONotFoundDialog -> {
                    SocialSignOnLoyaltyNotFoundDialog().show(hoster.supportFragmentManager, "SocialSignOnLoyaltyNotFoundDialog")
                }
            }.exhaustive
        }

    }

    private fun loginFacebook(signInMethod: SignInMethod) {
        // When offline only an error is shown and the SDK is never called.
        if (!connectivityHelper.isConnected) {
            errorPresenter.showError(R.string.list_empty_check_connection)
        } else {
            val permissions = listOf("email", "public_profile")
            val loginManager = LoginManager.getInstance()
            // An existing token is cleared before a new login, so the token handed to the
            // controller always comes from this attempt.
            if (AccessToken.getCurrentAccessToken() != null) {
                loginManager.logOut()
            }

            // custom callback to deal with login result
            val callback = object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val token = result.accessToken.token
                    // The raw token string goes to the controller together with the method that
                    // produced it.
                    controller.onExternalIssuerTokenReceived(signInMethod, token)
                }

                override fun onCancel() {
                    // Cancelling only logs; no error is shown.
                    Timber.i("Facebook Login cancelled")
                }

                override fun onError(error: FacebookException) {
                    errorPresenter.showError(getString(R.string.message_generic_network_error))
                }
            }

            // Log in via the Facebook SDK; its result comes back through onActivityResult.
            loginManager.registerCallback(fbCallbackManager, callback)
            // Passing this fragment routes the SDK result to its onActivityResult.
            loginManager.logInWithReadPermissions(this, permissions)
        }
    }

    fun setListener(listener: SocialSignOnFragmentListener) {
        this.listener = listener
    }
}
