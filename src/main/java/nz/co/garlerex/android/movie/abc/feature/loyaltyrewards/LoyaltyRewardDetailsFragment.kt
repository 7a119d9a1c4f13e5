/*
 * Shows the details of one loyalty reward, chosen by a recognition id passed in the fragment
 * arguments. onCreate obtains the view model and reads the id, and onCreateView inflates the
 * binding and installs the toolbar. onStart subscribes on the main thread to the view model's
 * details and navigation streams, then calls start with the id. Both subscriptions go into one
 * CompositeDisposable that onStop clears, so every onStart subscribes again and calls start again.
 * Detail errors, whether the stream fails or a result carries an error state, appear as a long
 * toast; navigation errors are only logged.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.databinding.FragmentRewardDetailBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.formatting.LoyaltyRewardPriceFormatter
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.ui.views.setRewardItemRemainingText
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.isNoNetworkError
import timber.log.Timber

class LoyaltyRewardDetailsFragment : VistaContentFragment() {

    @Inject
    private lateinit var dateFormatProvider: IDateFormatProvider
    @Inject
    private lateinit var navigationController: NavigationController
    @Inject
    private lateinit var loyaltyRewardPriceFormatter: LoyaltyRewardPriceFormatter

    private lateinit var binding: FragmentRewardDetailBinding

    private lateinit var viewModel: LoyaltyRewardDetailsViewModel

    private lateinit var recognitionId: String

    /**
     * Holds the onStart subscriptions; created once per fragment instance and emptied in onStop.
     */
    private lateinit var disposables: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any failure while creating the view model is logged and rethrown as a RuntimeException
        // naming the class, so the fragment cannot continue without one.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory)
                .get(LoyaltyRewardDetailsViewModel::class.java as Class<ViewModel>) as LoyaltyRewardDetailsViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: " + LoyaltyRewardDetailsViewModel::class.java.simpleName)
        }
        // Missing arguments or a missing key give an empty id, and that empty id is still passed
        // to viewModel.start.
        recognitionId = arguments?.getString(ARG_RECOGNITION_ID) ?: ""

        disposables = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRewardDetailBinding.inflate(inflater, container, false)
        (activity!! as AppCompatActivity).setupActionBar(binding.actionBar.toolbar)
        // Keeps the toolbar blank until details arrive; the onNext handler then sets the reward
        // title.
        binding.actionBar.toolbar.title = ""
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The click only asks the view model to act; any resulting screen change comes back
        // through the navigation stream.
        binding.navigationButton.setOnClickListener { viewModel.selectAction() }
        viewModel.loyaltyDetailsData
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                val errorMessage = if (it.isNoNetworkError()) getString(R.string.list_empty_check_connection) else it.localizedMessage
                if (!errorMessage.isNullOrEmpty()) {
                    // A no-network error maps to the connection string resource, while other
                    // errors use their localized message; a null or empty message shows nothing.
                    // An error also ends this subscription until the next onStart.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }
            }, onNext = { result ->
                val detailsData = result.data
                if (detailsData != null) {
                    val resources = binding.root.resources
                    with(binding) {
                        setViewData(detailsData)
                        rewardTitle.text = detailsData.title
                        actionBar.toolbar.title = detailsData.title

                        // A null price gives null text and hides the view.
                        rewardPrice.text = detailsData.price?.let { loyaltyRewardPriceFormatter.toStringValue(it, null) }
                        rewardPrice.visibility = if (detailsData.price != null) View.VISIBLE else View.GONE

                        // A null date yields null text; otherwise the formatted date is inserted
                        // into the expiry string resource. The view is hidden whenever the text is
                        // null or empty.
                        val expiryText = detailsData.expiryDate?.let { dateFormatProvider.longDateFullMonth(it) }
                            ?.let {
                                resources.getString(R.string.loyalty_rewards_expiry, it)
                            }
                        expireDate.text = expiryText
                        expireDate.visibility = if (expiryText.isNullOrEmpty()) View.GONE else View.VISIBLE

                        // The remaining-count text is set even when the count is null, but the
                        // view is hidden in that case.
                        remaining.setRewardItemRemainingText(detailsData.numberOfItemsRemaining)
                        remaining.visibility = if (detailsData.numberOfItemsRemaining != null) View.VISIBLE else View.GONE

                        // An empty action text hides the whole footer. When the helper is empty,
                        // the help view is hidden and keeps any earlier text.
                        if (detailsData.actionText.isNotEmpty()) {
                            navigationButton.text = detailsData.actionText
                            if (detailsData.helper.isNotEmpty()) {
                                helpText.text = detailsData.helper
                            }
                            helpText.visibility = if (detailsData.helper.isNotEmpty()) View.VISIBLE else View.GONE
                        } else {
                            // INVISIBLE keeps the footer's layout space, whereas GONE would
                            // release it.
                            footer.visibility = View.INVISIBLE
                        }
                    }
                }

                when (result.state) {
                    is ResultStateError -> showErrorMessage((result.state as ResultStateError).error)
                    else -> Unit
                }
            })
            .addTo(disposables)

        viewModel.navigation
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { navigation ->
                when (navigation) {
                    // Each navigation value opens the matching screen through the navigation
                    // controller.
                    LoyaltyRewardDetailsNavigation.OpenMovie -> navigationController.showMovieList()
                    LoyaltyRewardDetailsNavigation.OpenCinema -> navigationController.showCinemaList()
                    LoyaltyRewardDetailsNavigation.OpenFoodAndDrink -> navigationController.showFoodWizard()
                }
            })
            .addTo(disposables)

        // Called last, after both streams are subscribed, and repeated on every onStart.
        viewModel.start(recognitionId)
    }

    /**
     * Uses the same message rules as the stream's onError handler, applied to an error carried
     * inside a result.
     */
    private fun showErrorMessage(error: Throwable) {
        val errorMessage =
            if (error.isNoNetworkError()) getString(R.string.list_empty_check_connection) else error.localizedMessage
        if (!errorMessage.isNullOrEmpty()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onStop() {
        // clear() rather than dispose() leaves the container usable for the next onStart.
        disposables.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "LoyaltyRewardDetailsFragment"

        private const val ARG_RECOGNITION_ID = "recognitionId"

        /**
         * The id travels in the arguments bundle, which the framework keeps when it recreates the
         * fragment.
         */
        fun newInstance(recognitionId: String): LoyaltyRewardDetailsFragment {
            val args = Bundle()
            args.putString(ARG_RECOGNITION_ID, recognitionId)
            return LoyaltyRewardDetailsFragment().apply { arguments = args }
        }
    }
}
