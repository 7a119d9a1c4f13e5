/*
 * Screen for changing a member's password. It shows a heading followed by the view model's form
 * elements, binds the view model to the layout, and reacts to the view model's success and error
 * streams. Dependencies are injected and the view model is obtained in onCreate, so they are ready
 * when onCreateView uses them. The result streams are subscribed in onResume and disposed in
 * onPause, so results are handled only while the fragment is resumed.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentLoyaltyUpdatePasswordBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.FormElementAdapter
import nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.hideKeyboard
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Allows a member to update their password
 */

class UpdateMemberPasswordFragment : VistaContentFragment() {

    /**
     * These injected fields are filled by injectMembers in onCreate and must not be read before
     * that call.
     */
    @Inject
    private lateinit var errorPresenter: IErrorPresenter
    @Inject
    private lateinit var stringResources: StringResources
    @Inject
    private lateinit var titleManager: TitleManager

    private lateinit var viewModel: UpdateMemberPasswordViewModel
    private lateinit var binding: FragmentLoyaltyUpdatePasswordBinding

    /**
     * Holds the window's soft input mode as it was before onCreateView switched it to
     * adjust-resize.
     */
    private var previousSoftInputMode: Int? = null

    /**
     * This is a var because a disposed CompositeDisposable cannot be reused, so onResume replaces
     * it each time.
     */
    private var compositeDisposable = CompositeDisposable()

    private lateinit var formElementAdapter: FormElementAdapter

    companion object {
        val TAG: String = UpdateMemberPasswordFragment::class.java.simpleName
    }

    /**
     * Hides the keyboard first, then returns whether form activity is in progress, so the result
     * is true only while a submission is running.
     */
    override fun onBackPressed(): Boolean {
        hideKeyboard()
        return viewModel.formActivityInProgress.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injection.getInjector().injectMembers(this)

        try {
            // The view model is looked up through a cached factory scoped to this fragment. Any
            // failure is logged and rethrown as a RuntimeException, because the fragment cannot
            // work without it.
            viewModel = ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory).get(UpdateMemberPasswordViewModel::class.java as Class<ViewModel>) as UpdateMemberPasswordViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${UpdateMemberPasswordViewModel::class.java}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Saves the current mode before changing it. Adjust-resize makes the window shrink when
        // the keyboard opens, so the form stays visible.
        previousSoftInputMode = activity?.window?.attributes?.softInputMode

        val modeAdjustResize: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        activity?.window?.setSoftInputMode(modeAdjustResize)

        binding = FragmentLoyaltyUpdatePasswordBinding.inflate(inflater, container, false)
        // The !! throws if the fragment is not attached to an activity.
        setupActionBar(activity!! as AppCompatActivity, binding.actionBar.toolbar)
        binding.actionBar.toolbar.setTitle(R.string.loyalty_update_change_password)

        binding.viewModel = viewModel
        // Called before formElements is read below, so the list is built after configuration.
        viewModel.configure()

        val headingFormElement = HeadingFormElement(stringResources.getString(R.string.loyalty_update_change_password),
                                                    stringResources.getString(R.string.loyalty_change_password_form_tip))

        // The heading is placed first, so the list always starts with the title and tip, followed
        // by the view model's form elements in their own order.
        val formElements = listOf(headingFormElement) + viewModel.formElements

        formElementAdapter = FormElementAdapter(R.layout.form_header_update, formElements = formElements)
        binding.formElementList.adapter = formElementAdapter
        binding.formElementList.layoutManager = LinearLayoutManager(context)

        return binding.root
    }

    override fun onPause() {
        compositeDisposable.dispose()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        titleManager.displayTitle("")

        // A fresh container is needed because onPause disposed the previous one, and anything
        // added to a disposed CompositeDisposable is disposed at once.
        compositeDisposable = CompositeDisposable()

        val successSubscription: Disposable = viewModel.updatePasswordSuccess
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               // The screen is left first, and then the success message is shown
                               // through the error presenter.
                               activity?.onBackPressed()
                               errorPresenter.showErrorLong(R.string.loyalty_change_password_success_message)
                           })
        // Adds the subscription to the composite disposable
        compositeDisposable.add(successSubscription)

        val errorSubscription: Disposable = viewModel.updatePasswordError
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               // The error stream emits a message string, which is shown as is.
                               errorPresenter.showErrorLong(it)
                           })
        compositeDisposable.add(errorSubscription)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
