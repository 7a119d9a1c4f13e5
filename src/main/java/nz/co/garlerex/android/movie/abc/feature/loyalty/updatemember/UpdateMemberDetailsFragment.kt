/*
 * Shows a form for updating loyalty member details, with its rows taken from the view model's
 * stream of form elements and shown by a RecyclerView adapter. onCreate injects dependencies and
 * gets the view model. onCreateView switches the window's soft-input mode to pan, binds the layout
 * and calls configure on the view model. onResume subscribes to four view model streams into one
 * CompositeDisposable, and onPause disposes it, so the subscriptions exist only while the fragment
 * is resumed. A successful submit shows a message and then triggers the activity's back press.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentLoyaltyUpdateFormBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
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

class UpdateMemberDetailsFragment : VistaContentFragment() {

    @Inject
    private lateinit var titleManager: TitleManager

    @Inject
    private lateinit var errorPresenter: IErrorPresenter

    private lateinit var viewModel: UpdateMemberDetailsViewModel

    private lateinit var binding: FragmentLoyaltyUpdateFormBinding

    private lateinit var disposable: CompositeDisposable

    /**
     * Holds the window's soft-input mode from before this view was created; it stays null when
     * there was no activity or window, and then onDestroyView restores nothing.
     */
    private var previousSoftInputMode: Int? = null

    private lateinit var formElementAdapter: FormElementAdapter

    companion object {
        val TAG: String = UpdateMemberDetailsFragment::class.java.simpleName
    }

    override fun onBackPressed(): Boolean {
        hideKeyboard()
        // Hides the keyboard first, then returns the view model's submitting flag, so the result
        // is true only while a submit is running.
        return viewModel.submitting.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)

        try {
            // The view model is fetched under the ViewModel class and cast back. Any failure is
            // logged and rethrown as a RuntimeException, so the fragment never continues without a
            // view model.
            @Suppress("UNCHECKED_CAST")
            viewModel = ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory)
                .get(UpdateMemberDetailsViewModel::class.java as Class<ViewModel>) as UpdateMemberDetailsViewModel

        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${UpdateMemberDetailsViewModel::class.java}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Saved before switching to pan so that onDestroyView can put the window back into the
        // mode this screen found it in.
        previousSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        binding = FragmentLoyaltyUpdateFormBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        // activity!! throws if the fragment is not attached when the view is created.
        setupActionBar(activity!! as AppCompatActivity, binding.actionBar.toolbar)
        binding.actionBar.toolbar.setTitle(R.string.loyaltydetails_update_details)

        // Called on every view creation, before onResume subscribes to the view model's streams.
        viewModel.configure()

        // The adapter receives the header layout, a callback that hides the keyboard and
        // scrollToBottom as a second callback.
        formElementAdapter = FormElementAdapter(
            R.layout.form_header_update,
            { hideKeyboard() },
            ::scrollToBottom
        )

        binding.formElementList.adapter = formElementAdapter
        binding.formElementList.layoutManager = LinearLayoutManager(context)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        previousSoftInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
    }

    override fun onPause() {
        // A disposed CompositeDisposable cannot be reused, because anything added later is
        // disposed at once, so onResume creates a fresh one each time.
        disposable.dispose()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        titleManager.displayTitle("")

        disposable = CompositeDisposable()

        viewModel
            .formElements
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { formElements ->
                    val updateTitle = getResources().getString(R.string.loyaltydetails_update_details)
                    val updateCaption = getResources().getString(R.string.loyalty_update_details_form_caption)

                    // A heading row is placed before a non-empty list, so three elements become
                    // four rows with the heading first. An empty list clears the adapter and adds
                    // no heading.
                    if (formElements.isNotEmpty()) {
                        formElementAdapter.updateFormElements(
                            listOf(HeadingFormElement(updateTitle, updateCaption)) + formElements
                        )
                    } else {
                        formElementAdapter.updateFormElements(emptyList())
                    }
                })
            .also { disposable.add(it) }

        viewModel
            .loadingFailed
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null or empty message hides the retry view. Any other text shows the retry
                    // view and presents that text as an error.
                    if (it.isNullOrEmpty()) {
                        binding.formRetry.setVisible(false)
                    } else {
                        binding.formRetry.setVisible(true)
                        errorPresenter.showError(it)
                    }
                })
            .also { disposable.add(it) }

        viewModel
            .submitResult
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only non-empty submit messages are shown; empty or null ones are ignored.
                    if (!it.isNullOrEmpty()) {
                        errorPresenter.showError(it)
                    }
                })
            .also { disposable.add(it) }

        viewModel
            .submitSuccess
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The success text is shown through the long error display, and the activity's
                    // back press is then triggered to leave the form.
                    errorPresenter.showErrorLong(
                        getString(R.string.loyalty_update_details_success_message)
                    )
                    activity?.onBackPressed()
                })
            .also { disposable.add(it) }
    }

    private fun scrollToBottom() {
        // The last row's index is itemCount - 1, so five rows scroll to position 4.
        binding.formElementList.scrollToPosition(formElementAdapter.itemCount - 1)
    }
}
