/*
 * Shows the user's loyalty rewards in a list. The view model is built in onCreate, the list and
 * toolbar in onCreateView, and each onStart subscribes to the rewards stream and then asks for a
 * refresh. Emitted results fill the adapter, toggle the empty state and toast errors. onStop drops
 * the subscription and remembers the first fully visible row so the next emission scrolls back to
 * it. Tapping a row opens that reward's details through the navigation controller.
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
import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentLoyaltyRewardsBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDecoration
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.utils.ResultStateError
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.isNoNetworkError

import timber.log.Timber

class LoyaltyRewardsFragment : VistaContentFragment() {
    @Inject
    private lateinit var navigationController: NavigationController

    private lateinit var viewModel: LoyaltyRewardsViewModel

    private lateinit var disposables: CompositeDisposable

    private lateinit var binding: FragmentLoyaltyRewardsBinding
    private lateinit var adapter: LoyaltyRewardsAdapter

    /**
     * Saved in onStop and reapplied after each list submit; 0 means the top on first show.
     */
    private var firstVisibleItemPosition: Int = 0

    /**
     * No-network errors get a fixed connection message, others use the throwable's localized
     * message, and a null or empty message shows no toast.
     */
    private fun showErrorMessage(e: Throwable) {
        val message = if (e.isNoNetworkError()) {
            getString(R.string.list_empty_check_connection)
        } else {
            e.localizedMessage
        }
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A factory failure is logged and rethrown as a RuntimeException naming the class, so the
        // fragment cannot run without its view model.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory)[LoyaltyRewardsViewModel::class.java as Class<ViewModel>] as LoyaltyRewardsViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${LoyaltyRewardsViewModel::class.java}")
        }

        // Created once per fragment and only cleared, not disposed, in onStop, so each onStart can
        // add to it again.
        disposables = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoyaltyRewardsBinding.inflate(inflater, container, false)

        adapter = LoyaltyRewardsAdapter(object : LoyaltyRewardsListener {
            override fun onRewardsClicked(recognitionId: String) {
                navigationController.showRewardDetails(recognitionId)
            }
        })

        binding.list.adapter = adapter
        binding.list.addItemDecoration(FilmListDecoration())

        val activity = getActivity()!! as AppCompatActivity
        setupActionBar(activity, binding.actionBar.toolbar)
        binding.actionBar.toolbar.setTitle(R.string.menu_heading_rewards)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Subscribes on every start; results are observed on the main thread because the handlers
        // touch views.
        viewModel.rewards
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { result ->
                            binding.emptyState.visibility = when {
                                // A null or empty list shows the empty state, and a null list
                                // leaves the adapter's current items in place.
                                !result.data.isNullOrEmpty() -> View.GONE
                                else -> View.VISIBLE
                            }
                            result.data?.let { data ->
                                adapter.submitList(data)
                                binding.list.layoutManager?.scrollToPosition(firstVisibleItemPosition)
                            }

                            if (result.state is ResultStateError) {
                                // An error state can still carry data, so rows are submitted first
                                // and the error is toasted after.
                                showErrorMessage((result.state as ResultStateError).error)
                            }
                        },
                        onError = { throwable ->
                            showErrorMessage(throwable)
                        }
                )
                .addTo(disposables)

        // Refresh is requested after subscribing, so the subscription is already in place when
        // refreshed data is asked for.
        viewModel.refresh()

    }

    override fun onStop() {
        disposables.clear()
        // Read after the subscription is cleared; the cast requires the list's layout manager to
        // be a LinearLayoutManager.
        firstVisibleItemPosition = (binding.list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
