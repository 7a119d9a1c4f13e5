/*
 * A dialog fragment that takes its view model from a shared factory and injects its members in
 * onCreate, binds its layout in onCreateView, and subscribes there to the view model's dismiss,
 * network-error and navigation streams. Those subscriptions share one container that onDestroyView
 * clears. Dismiss events pick between cancelling the dialog, which runs onCancel and clears the
 * SSO state, and dismissing it, which keeps that state. Navigation events go to the host activity
 * only when it is a LoyaltyLoginActivity.
 */
package nz.co.garlerex.android.movie.abc.feature.socialsignon.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.google.inject.Inject

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.DialogSocialSignOnLoyaltyNotFoundBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginActivity
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginFragment
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormFragment
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.DismissType
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive

import timber.log.Timber

class SocialSignOnLoyaltyNotFoundDialog : AppCompatDialogFragment() {
    /**
     * Holds the subscriptions made in onCreateView. clear() rather than dispose() keeps the
     * container usable if the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set by injectMembers at the end of onCreate, so it is only usable from then on.
     */
    @Inject private lateinit var errorPresenter: IErrorPresenter

    private lateinit var viewModel: SocialSignOnLoyaltyNotFoundViewModel

    /**
     * The safe cast yields null for any other host activity, so the event is then ignored.
     * NavSSONotFoundDialog shows a new instance of this same dialog on the activity's fragment
     * manager.
     */
    private fun onNavigation(navigation: LoyaltyLoginNavigation) =
        (activity as? LoyaltyLoginActivity)?.let { activity ->
            when (navigation) {
                is LoyaltyLoginNavigation.LoginFinished -> activity.onLoginResult(navigation.success)
                is LoyaltyLoginNavigation.NavSignInPage -> activity.showFragmentEnableBack(
                        LoyaltyLoginFragment(),
                        LoyaltyLoginFragment::class.java.simpleName)
                is LoyaltyLoginNavigation.NavSignUpPage -> activity.showFragmentEnableBack(
                        LoyaltySignupFormFragment(),
                        LoyaltySignupFormFragment::class.java.simpleName)
                is LoyaltyLoginNavigation.NavSSONotFoundDialog ->
                    SocialSignOnLoyaltyNotFoundDialog().show(
                            activity.supportFragmentManager,
                            "SocialSignOnLoyaltyNotFoundDialog")
            }.exhaustive
        }

    /**
     * A single UnderlineSpan covers index 0 up to the text length. For a 20-character label that
     * is characters 0 to 20, so the whole label is underlined.
     */
    private fun underline(view: TextView) {
        val textView = SpannableString(view.text)

        textView.setSpan(UnderlineSpan(), 0, textView.length, 0)

        view.text = textView
    }

    /**
     * Reached on back, an outside touch, or the CLEAR_SSO_STATE event calling dialog.cancel().
     * dismiss() does not come through here, which is how KEEP_SSO_STATE leaves the state intact.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.clearSsoState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment. Casting to Class<ViewModel> and back only
        // satisfies the generic signature of get. Any failure is logged and rethrown, which aborts
        // creation.
        try {
            this.viewModel = (ViewModelProviders.of(this,
                    ViewModelUtils.viewModelFactory).get(
                    SocialSignOnLoyaltyNotFoundViewModel::class.java as Class<ViewModel>) as SocialSignOnLoyaltyNotFoundViewModel)
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: " + SocialSignOnLoyaltyNotFoundViewModel::class.java)
        }
        Injection.getInjector().injectMembers(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val binding = DialogSocialSignOnLoyaltyNotFoundBinding.inflate(inflater, container, false)

        // Gives the inflated layout access to the view model for its bindings.
        binding.viewModel = viewModel

        underline(binding.tvTermsAndConditions)
        underline(binding.tvLinkExistingAccount)

        // Any dismiss type other than the two listed is ignored.
        viewModel.dismissEvent
                .subscribe({ dismissType ->
                    when(dismissType) {
                        DismissType.CLEAR_SSO_STATE -> dialog?.cancel()
                        DismissType.KEEP_SSO_STATE -> dialog?.dismiss()
                        else -> {/*NoOP*/}
                    }
                }).apply { addTo(disposables) }

        // The emitted value is ignored. Every emission shows the same generic network message.
        viewModel.networkError
                .subscribe { errorPresenter.showError(R.string.message_generic_network_error) }
                .apply { addTo(disposables) }

        // Stream errors are only logged, and nothing is shown to the user.
        viewModel.navigation
                .subscribeBy(onError = { error: Throwable -> Timber.e(error) },
                        onNext = { loyaltySSOEvent: LoyaltyLoginNavigation ->
                            onNavigation(loyaltySSOEvent)
                        }).apply { addTo(disposables) }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Runs on each start and sets the window to full width, with its height following the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }
}
