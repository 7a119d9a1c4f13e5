/*
 * Hosts the loyalty login screen and binds LoyaltyLoginViewModel to a data-bound layout. The login
 * button sends its clicks to the view model. The fragment reacts to two view model streams:
 * progress state toggles the button spinner, and navigation events open pages, show a dialog or
 * report the result to LoyaltyLoginActivity. Subscriptions are made in onCreateView and disposed
 * in onDestroyView. A layout listener detects the soft keyboard and re-chains two containers. An
 * order timeout timer runs only between onResume and onPause.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModel
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentComponentLoyaltyLoginBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormFragment
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnLoyaltyNotFoundDialog
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.utils.hideKeyboard
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import timber.log.Timber
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable

class LoyaltyLoginFragment : VistaContentFragment(), StatefulProgressButton {
    /**
     * Stays null until the first onResume. It is replaced on every resume and cancelled on every
     * pause.
     */
    private var orderTimeout: OrderTimeout? = null

    @Inject
    lateinit var paymentSettings: PaymentSettings

    @Inject
    lateinit var titleManager: TitleManager

    @Inject
    lateinit var mOrderState: OrderState
    private lateinit var binding: FragmentComponentLoyaltyLoginBinding
    private lateinit var viewModel: LoyaltyLoginViewModel
    private lateinit var disposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before any injected field is read, for example in onResume.
        Injection.getInjector().injectMembers(this)

        // Any failure from the provider is logged and then rethrown, so the fragment never runs
        // without its view model.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory).get(LoyaltyLoginViewModel::class.java as Class<ViewModel>) as LoyaltyLoginViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${LoyaltyLoginViewModel::class.java}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentComponentLoyaltyLoginBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // This runs on every view creation, including when the fragment comes back from the back
        // stack.
        viewModel.configure()
        binding.loginButton.setOnClickListener { onLoginClick() }

        // A fresh composite is needed here because the previous one was disposed in onDestroyView,
        // and a disposed composite disposes anything added to it afterwards.
        disposable = CompositeDisposable()
        // Errors on the progress stream are ignored without logging.
        var subscription = viewModel.isLoginActivityInProgress.subscribeBy(
                onError = { },
                onNext = { isInProgress ->
                    if (isInProgress) showProgress() else hideProgress(R.string.loyalty_login_button_label_login)
                }
        )
        disposable.add(subscription)
        subscription = viewModel.navigation.subscribeBy(
                onError = { Timber.e(it) },
                onNext = { onNavigation(it) }
        )
        disposable.add(subscription)

        // Keyboard listener for hiding fields
        val activityRootView = binding.root
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                activityRootView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = activityRootView.rootView.height
                // The keypad height is the root view's height minus the bottom edge of the visible
                // window frame.
                val keypadHeight = screenHeight - rect.bottom
                // The keyboard counts as open when it covers more than 20% of the screen. For a
                // 2000px root, a visible bottom of 1400 gives 600 > 400, so it is open. A visible
                // bottom of 1900 gives 100, so it is closed.
                val open = keypadHeight.toDouble() > screenHeight * 0.2
                viewModel.isKeyboardVisible.set(open)

                // This re-chaining applies only when a title is shown; without one, the chain is
                // set once below.
                if (viewModel.showTitle) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.loyaltyLoginContainer)

                    // Connecting each container to the other chains them together while the
                    // keyboard is open. Clearing both links when it closes lets the containers
                    // fall back to their remaining constraints.
                    if (open) {
                        constraintSet.connect(
                                R.id.login_button_container,
                                ConstraintSet.TOP,
                                R.id.forgot_password_signup_container,
                                ConstraintSet.BOTTOM
                        )
                        constraintSet.connect(
                                R.id.forgot_password_signup_container,
                                ConstraintSet.BOTTOM,
                                R.id.login_button_container,
                                ConstraintSet.TOP
                        )
                    } else {
                        constraintSet.clear(R.id.login_button_container, ConstraintSet.TOP)
                        constraintSet.clear(R.id.forgot_password_signup_container, ConstraintSet.BOTTOM)
                    }
                    constraintSet.applyTo(binding.loyaltyLoginContainer)
                }
            }
        })

        // If there is no title, always chain the links and the login button together
        if (!viewModel.showTitle) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.loyaltyLoginContainer)

            constraintSet.connect(
                    R.id.login_button_container,
                    ConstraintSet.TOP,
                    R.id.forgot_password_signup_container,
                    ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                    R.id.forgot_password_signup_container,
                    ConstraintSet.BOTTOM,
                    R.id.login_button_container,
                    ConstraintSet.TOP
            )

            constraintSet.applyTo(binding.loyaltyLoginContainer)
        }

        return binding.root
    }

    private fun onNavigation(nav: LoyaltyLoginNavigation) {

        // Navigation is dropped when the fragment is detached or is not hosted by
        // LoyaltyLoginActivity.
        val activity = activity as? LoyaltyLoginActivity ?: return
        when (nav) {
            is LoyaltyLoginNavigation.NavSignInPage -> activity.showFragmentEnableBack(LoyaltyLoginFragment(), LoyaltyLoginFragment::class.java.simpleName)
            is LoyaltyLoginNavigation.NavSignUpPage -> activity.showFragmentEnableBack(LoyaltySignupFormFragment(), LoyaltySignupFormFragment::class.java.simpleName)
            is LoyaltyLoginNavigation.NavSSONotFoundDialog -> SocialSignOnLoyaltyNotFoundDialog().show(activity.supportFragmentManager, "SocialSignOnLoyaltyNotFoundDialog")
            is LoyaltyLoginNavigation.LoginFinished -> {
                activity.onLoginResult(nav.success)
            }
        }.exhaustive
    }

    private fun onLoginClick() {
        // The keyboard is hidden before the view model starts the login.
        hideKeyboard()
        viewModel.login()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops stream events from reaching a binding whose view is gone.
        disposable.dispose()
    }

    override fun onBackPressed(): Boolean {
        // The view model is notified first, then the default back handling decides the return
        // value.
        viewModel.onBack()
        return super.onBackPressed()
    }

    /**
     * showProgress and hideProgress act on these two views through StatefulProgressButton.
     */
    override val button: Button
        get() = binding.loginButton

    override val progressBar: ProgressBar
        get() = binding.loginSpinner

    override fun onPause() {
        super.onPause()
        // The timer is cancelled whenever the screen is paused, so it runs only while the fragment
        // is resumed.
        OrderTimeout.cancelTimer(orderTimeout)
    }

    override fun onResume() {
        super.onResume()
        titleManager.displayTitle(R.string.menu_heading_loyalty_login)
        // A new timer starts on every resume, pairing with the cancel in onPause.
        orderTimeout = OrderTimeout.startTimer(fragmentManager, mOrderState, paymentSettings, null, context, false)
    }

    override fun onStop() {
        // The keyboard is hidden before the fragment stops so it does not stay open over the next
        // screen.
        hideKeyboard()
        super.onStop()
    }

    companion object {

        /**
         * Takes no arguments; the view model supplies all of the screen's state.
         */
        fun newInstance(): LoyaltyLoginFragment {
            return LoyaltyLoginFragment()
        }
    }
}
