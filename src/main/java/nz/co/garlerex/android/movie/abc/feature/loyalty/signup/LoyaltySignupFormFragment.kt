/*
 * Shows the loyalty signup form as a scrolling list, with a heading row placed ahead of the form
 * elements that the view model emits. onCreate gets the view model from a cached factory.
 * onCreateView configures the view model and builds the adapter. onResume then subscribes to
 * element lists, first-error indices and navigation commands, and onPause clears those
 * subscriptions so each resume starts fresh. The window's soft input mode is switched to
 * adjust-pan while the view exists and restored when it is destroyed, and navigation commands are
 * passed to the hosting LoyaltyLoginActivity.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentLoyaltySignupFormBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.FormElementAdapter
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginActivity
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginFragment
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginNavigation
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnLoyaltyNotFoundDialog
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.utils.hideKeyboard
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Fragment class for the signup form view. Contains data binding to the view model, which loads
 * the forms.
 */
class LoyaltySignupFormFragment : VistaContentFragment() {

    /**
     * Filled by injectMembers in onCreate, so it may only be read after onCreate, as onResume
     * does.
     */
    @Inject
    private lateinit var titleManager: TitleManager

    private lateinit var binding: FragmentLoyaltySignupFormBinding
    private lateinit var formElementAdapter: FormElementAdapter
    private lateinit var viewModel: LoyaltySignupFormViewModel
    /**
     * Holds the subscriptions made in onResume; clear() in onPause disposes them but leaves the
     * container usable for the next resume.
     */
    private val disposable = CompositeDisposable()

    /**
     * Stays null if no activity or window was reachable in onCreateView, in which case
     * onDestroyView leaves the soft input mode unchanged.
     */
    private var previousSoftInputMode: Int? = null

    /**
     * Sets up the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)
        // Any failure to obtain the view model is logged and rethrown as a RuntimeException, so
        // the fragment never continues without one.
        try {
            @Suppress("UNCHECKED_CAST")
            viewModel = ViewModelProviders
                .of(this, ViewModelUtils.cachedViewModelFactory)
                .get(LoyaltySignupFormViewModel::class.java as Class<ViewModel>) as LoyaltySignupFormViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${LoyaltySignupFormViewModel::class.java}")
        }
    }

    /**
     * Binds the View to the ViewModel and sets up the recycler view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // switch to adjust-pan while the form is shown; the previous mode is restored in onDestroyView
        previousSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding = FragmentLoyaltySignupFormBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // configure() runs before getHeader() is read for the adapter below.
        viewModel.configure()
        formElementAdapter = FormElementAdapter(
            headerLayoutRes = viewModel.getHeader().resource,
            onHeaderClick = { hideKeyboard() },
            onFormDoneListener = ::scrollToBottom
        )
        binding.formElementList.adapter = formElementAdapter
        binding.formElementList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        previousSoftInputMode?.let { softInputMode ->
            activity?.window?.setSoftInputMode(softInputMode)
        }
    }

    override fun onPause() {
        disposable.clear()
        super.onPause()
    }

    /**
     * Subscribes to the observable objects which update the data binding.
     */
    override fun onResume() {
        super.onResume()
        titleManager.displayTitle(R.string.loyalty_login_signup)
        // Each emission replaces the adapter's whole list with the header followed by the
        // elements, so every adapter position is one more than the matching view model index.
        val formElementsSubscription = viewModel
            .getFormElements()
            .subscribe({ elements ->
                    formElementAdapter.updateFormElements(
                        listOf(viewModel.getHeader().formElement).plus(elements)
                    )
                })
        // adds the subscription to the composite disposable
        disposable.add(formElementsSubscription)

        // For example, an error on element index 2 scrolls the list to adapter position 3,
        // skipping the header row.
        val firstErrorSubscription = viewModel
            .getFirstErrorElement()
            .subscribe({ index ->
                    binding.formElementList.smoothScrollToPosition(index + 1) // + 1 for the form header
                })
        disposable.add(firstErrorSubscription)

        // Errors on the navigation stream are only logged; each command is handled by
        // onNavigation.
        val navigationSubscription = viewModel.getNavigation().subscribeBy(onError = { error: Throwable -> Timber.e(error) }, onNext = { command: LoyaltyLoginNavigation -> onNavigation(command) })
        disposable.add(navigationSubscription)
    }

    private fun onNavigation(navigation: LoyaltyLoginNavigation) {
        // Commands are dropped if the host is not a LoyaltyLoginActivity, for example when the
        // fragment is detached.
        val activity = activity as? LoyaltyLoginActivity ?: return

        when (navigation) {
            is LoyaltyLoginNavigation.NavSignUpPage -> {
                // NavSignUpPage pushes a fresh instance of this same fragment with back enabled.
                activity.showFragmentEnableBack(
                    LoyaltySignupFormFragment(), LoyaltySignupFormFragment::class.java.simpleName
                )
            }
            is LoyaltyLoginNavigation.NavSignInPage -> {
                activity.showFragmentEnableBack(
                    LoyaltyLoginFragment(), LoyaltyLoginFragment::class.java.simpleName
                )
            }
            is LoyaltyLoginNavigation.NavSSONotFoundDialog ->
                SocialSignOnLoyaltyNotFoundDialog()
                    .show(activity.supportFragmentManager, "SocialSignOnLoyaltyNotFoundDialog")
            is LoyaltyLoginNavigation.LoginFinished -> {
                activity.onLoginResult(navigation.success)
            }
        }.exhaustive
    }

    private fun scrollToBottom() {
        // Scrolls to the last adapter position; because the header row is always first, a list
        // with no elements scrolls to the header.
        binding.formElementList.scrollToPosition(formElementAdapter.itemCount - 1)
    }

    /**
     * Informs the view model that the back button has been pressed. The back press is consumed
     * while form activity is in progress.
     */
    override fun onBackPressed(): Boolean {
        // The view model is told about the back press first, and only after that is the
        // in-progress flag read.
        viewModel.onBack()
        // While form activity is in progress the back press is consumed. Otherwise the keyboard is
        // hidden and false lets normal back handling go on.
        return if (viewModel.getFormActivityInProgress().get()) {
            true
        } else {
            hideKeyboard()
            false
        }
    }
}
