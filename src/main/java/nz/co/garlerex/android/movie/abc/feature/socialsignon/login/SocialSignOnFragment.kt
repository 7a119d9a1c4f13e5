package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginClient
import com.google.inject.Inject
import io.reactivex.rxkotlin.subscribeBy
import java.util.Collections
import java.util.UUID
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
import org.json.JSONException
import org.json.JSONObject
import unnamed.cq3
import unnamed.hp
import unnamed.jl
import unnamed.kl
import unnamed.ll
import unnamed.m0
import unnamed.mo
import unnamed.up
import unnamed.vp
import unnamed.xo
import unnamed.xp
import unnamed.yp
import unnamed.zp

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

    private var listener: SocialSignOnFragmentListener? = null

    private lateinit var binding: FragmentLoyaltySocialSignOnBinding

    private var navbarLogo: View? = null

    private val fbCallbackManager: jl = mo()

    override fun populateAdvertisingCarousel(adverts: List<Advertisement>) {
        binding.ssoAdvertisingCarousel.setData(adverts)
    }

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
        val button = layoutInflater.inflate(R.layout.social_sign_on_facebook_button, binding.ssoButtonContainer, false)

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is told the login has started before the connectivity check runs,
                // so it is also called when loginFacebook only shows the offline error.
                listener?.onExternalAuthStarted()
                loginFacebook(signInMethod)
            }
        })

        // Index 0 puts the Facebook button at the front of the container, ahead of any views
        // already there.
        binding.ssoButtonContainer.addView(button, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Members must be injected before the controller's navigation stream is subscribed to.
        Injection.getInjector().injectMembers(this)
        controller.viewModel.navigation.subscribeBy(onError = { error ->
            cq3.d.e(error)
        }, onNext = { command ->
            onNavigation(command)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resize mode shrinks the window when the keyboard opens instead of panning it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding = FragmentLoyaltySocialSignOnBinding.inflate(inflater, container, false)
        binding.setController(controller)

        // The controller is initialized every time the view is created. It is balanced by cleanup
        // in onDestroyView.
        controller.initialize(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        controller.cleanup()
    }

    override fun onResume() {
        super.onResume()
        // An empty title is set so that only the toolbar logo shows while this screen is resumed.
        titleManager.displayTitle("")
        navbarLogo = activity?.findViewById(R.id.toolbar_title)
        navbarLogo?.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Registration happens only when a context is attached. It is paired with
        // unregisterService in onStop.
        context?.let { connectivityHelper.registerService(it) }
    }

    override fun onStop() {
        super.onStop()
        connectivityHelper.unregisterService()
        // The logo is hidden again on stop, undoing what onResume made visible.
        navbarLogo?.visibility = View.INVISIBLE
    }

    /**
     * A result is routed to at most one callback: the one this fragment registered for the request
     * code wins, and the shared one is consulted only when none is found. The super call still
     * runs afterwards either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // instance callbacks first, then the static ones registered for the login request code
        val callback = (fbCallbackManager as mo).a.get(requestCode)
        if (callback != null) {
            callback.a(resultCode, data)
        } else {
            val staticCallback = synchronized(mo::class.java) {
                mo.b.get(requestCode)
            }
            staticCallback?.a(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onNavigation(command: LoyaltyLoginNavigation) {
        (activity as? LoyaltyLoginActivity)?.let { hoster ->
            when (command) {
                is LoyaltyLoginNavigation.LoginFinished -> {
                    hoster.onLoginResult(command.success)
                }
                is LoyaltyLoginNavigation.NavSignInPage -> {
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
        // When offline, the user gets a connection error and no session is cleared, no callbacks
        // are registered and no request is built.
        if (!connectivityHelper.isConnected) {
            errorPresenter.showError(R.string.list_empty_check_connection)
        } else {
            val permissions = listOf("email", "public_profile")
            // use same instance for all logins
            if (yp.f == null) {
                synchronized(yp::class.java) {
                    if (yp.f == null) {
                        yp.f = yp()
                    }
                }
            }
            val loginManager = yp.f
            // An existing token is cleared before a new login, so the token handed to the
            // controller always comes from this attempt. Express login is also switched off for
            // the next attempt.
            if (AccessToken.b() != null) {
                // log out the current session before starting a new login
                AccessToken.d(null)
                Profile.b(null)
                val editor = loginManager.c.edit()
                editor.putBoolean("express_login_allowed", false)
                editor.apply()
            }

            // custom callback to deal with login result
            val callback = object : kl<zp> {
                // Only the token is passed to the controller. Any follow-up navigation arrives
                // through the viewModel stream subscribed in onCreate.
                override fun onSuccess(result: zp) {
                    val token = result.a.d
                    controller.onExternalIssuerTokenReceived(signInMethod, token)
                }

                override fun onCancel() {
                    cq3.d.i("Facebook Login cancelled")
                }

                // Every login error is shown as the same generic network message, and the
                // exception itself is not shown.
                override fun onError(error: FacebookException) {
                    errorPresenter.showError(getString(R.string.message_generic_network_error))
                }
            }

            // Log in via the Facebook SDK
            if (fbCallbackManager !is mo) {
                throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
            }
            val callbackRequestCode = mo.b.Login.toRequestCode()
            val wrappedCallback = vp(loginManager, callback)
            hp.b(wrappedCallback, "callback")
            // This is keyed by the same login request code that onActivityResult looks up, so a
            // result for this login reaches this callback before the shared one.
            fbCallbackManager.a.put(callbackRequestCode, wrappedCallback)

            val fragmentWrapper = xo(this@SocialSignOnFragment)
            // Only read permissions may be requested here. Any permission that fails this check
            // throws before the intent is built, and the fixed list above never reaches that
            // branch.
            for (permission in permissions) {
                if (yp.a(permission)) {
                    val message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization", permission)
                    throw FacebookException(message)
                }
            }

            val behavior = loginManager.a
            val permissionSet = Collections.unmodifiableSet(HashSet(permissions))
            val audience = loginManager.b_3
            val authType = loginManager.d
            hp.d()
            val applicationId = ll.c
            // Each request gets a fresh random UUID, so two logins started one after the other are
            // never confused.
            val request = LoginClient.Request(behavior, permissionSet, audience, authType, applicationId, UUID.randomUUID().toString())
            // This marks whether a token was already present when the request was built. It is
            // reported below as "isReauthorize".
            request.f = AccessToken.c()

            // report the login start
            hp.b(fragmentWrapper, "fragment")
            val fragment = fragmentWrapper.a
            // The activity comes from whichever of the two wrapped hosts is non-null. When the
            // logger is null, nothing is reported and the login still goes ahead.
            val logger = m0.o0(if (fragment != null) fragment.activity else fragmentWrapper.b.activity)
            if (logger != null) {
                val bundle = up.b(request.e)
                // A JSONException only drops the extras string. The start event is still logged
                // with the rest of the bundle.
                try {
                    val extras = JSONObject()
                    extras.put("login_behavior", request.a.toString())
                    extras.put("request_code", LoginClient.i())
                    extras.put("permissions", TextUtils.join(",", request.b))
                    extras.put("default_audience", request.c.toString())
                    extras.put("isReauthorize", request.f)
                    val version = logger.c
                    if (version != null) {
                        extras.put("facebookVersion", version)
                    }
                    bundle.putString("6_extras", extras.toString())
                } catch (e: JSONException) {
                }
                logger.a.g("fb_mobile_login_start", null, bundle)
            }

            val loginRequestCode = mo.b.Login.toRequestCode()
            val staticCallback = xp(loginManager)
            synchronized(mo::class.java) {
                hp.b(staticCallback, "callback")
                // The shared callback is put in only if the request code has no entry yet, so
                // repeated logins never replace one registered earlier. The lock on the same class
                // object as in onActivityResult keeps the check and the insert together.
                if (!mo.b.containsKey(loginRequestCode)) {
                    mo.b.put(loginRequestCode, staticCallback)
                }
            }

            val intent = Intent()
            hp.d()
            intent.setClass(ll.i, FacebookActivity::class.java)
            intent.action = request.a.toString()
            val requestBundle = Bundle()
            requestBundle.putParcelable("request", request)
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
            hp.d()

            var started = false
            // The activity is launched only if it resolves in the package manager. A resolve miss
            // and an ActivityNotFoundException both leave started false.
            if (ll.i.packageManager.resolveActivity(intent, 0) != null) {
                try {
                    val requestCode = LoginClient.i()
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, requestCode)
                    } else {
                        fragmentWrapper.b.startActivityForResult(intent, requestCode)
                    }
                    started = true
                } catch (e: ActivityNotFoundException) {
                }
            }

            // A failed launch is first passed to loginManager as an ERROR result with this
            // request, and then rethrown. That means the click handler sees the exception.
            if (!started) {
                val e: FacebookException = FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                loginManager.b(if (fragment != null) fragment.activity else fragmentWrapper.b.activity, LoginClient.Result.b.ERROR, null, e, false, request)
                throw e
            }
        }
    }

    fun setListener(listener: SocialSignOnFragmentListener) {
        this.listener = listener
    }
}
