/*
 * Shows a details screen as a list of menu entries and buttons built from view-model data, and
 * opens the related screens. Members are injected in the init block, which runs before the item
 * builder and adapter are constructed. onStart subscribes to the view model's data and navigation
 * streams on the main thread, calls refresh() and registers a back handler; onStop clears the
 * subscriptions and unregisters the handler. Item clicks go to the view model, which answers
 * through its navigation stream, and navigate() turns each event into a fragment transaction, an
 * activity launch or a browser call.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.loyaltydetails

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.LoyaltydetailsMainBinding
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import nz.co.garlerex.android.movie.abc.ui.activities.SettingsActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.BackButtonListener
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaContentFragmentFactory
import nz.co.garlerex.android.movie.abc.ui.fragments.content.AboutContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.content.VistaContentFragment
import nz.co.garlerex.android.movie.abc.ui.fragments.content.WebFragment
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.openBrowser
import nz.co.garlerex.android.movie.abc.utils.ResultData
import nz.co.garlerex.android.movie.abc.utils.ResultStateLoading
import nz.co.garlerex.android.movie.abc.utils.ResultStateSuccess
import timber.log.Timber

class LoyaltyDetailsFragment : VistaContentFragment() {

    /**
     * These four fields are filled by the init block through Injection's injector, not through the
     * constructor.
     */
    @Inject
    private lateinit var navigationController: NavigationController

    @Inject
    private lateinit var stringResources: StringResources

    @Inject
    private lateinit var fragmentFactory: VistaContentFragmentFactory

    @Inject
    private lateinit var viewModel: LoyaltyDetailsViewModel

    /**
     * Assigned in onCreateView; onNewData reads it, so data must not arrive before the view
     * exists, which holds because subscriptions start in onStart.
     */
    private lateinit var binding: LoyaltydetailsMainBinding

    /**
     * Holds both onStart subscriptions; clear() in onStop disposes them but leaves the container
     * usable for the next onStart.
     */
    private val disposables = CompositeDisposable()

    private val backButtonListener: BackButtonListener = object : BackButtonListener {
        // Always reports the back press as handled by returning true, after asking the navigation
        // controller for the default page with null.
        override fun onBackPressed() = true.also {
            navigationController.showDefaultPage(null)
        }
    }

    init {
        // Initializers run in declaration order, so injection finishes before dataBuilder below
        // reads stringResources; moving this block under it would read an uninitialized lateinit
        // and throw.
        Injection.getInjector().injectMembers(this)
    }

    private val dataBuilder: LoyaltyDetailsItemListBuilder = LoyaltyDetailsItemListBuilder(stringResources)

    /**
     * Starts empty; onNewData replaces its items. Menu entries forward their entry and buttons
     * forward their buttonType to the view model, and other item kinds ignore clicks.
     */
    private val adapter: LoyaltyDetailsAdapter = LoyaltyDetailsAdapter(emptyList(),
        object : OnMenuEntryClickListener {
            override fun onEntryClicked(item: LoyaltyDetailsItem) {
                when (item) {
                    is LoyaltyDetailsItemMenuEntry -> viewModel.onActionSelected(item.entry)
                    is LoyaltyDetailsItemButton -> viewModel.onActionSelected(item.buttonType)
                    else -> Unit
                }
            }
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoyaltydetailsMainBinding.inflate(inflater)

        binding.mainList.adapter = adapter

        // Requires the fragment to be attached to an AppCompatActivity; otherwise the !! or the
        // cast throws.
        val activity: AppCompatActivity = activity!! as AppCompatActivity

        activity.setupActionBar(binding.actionBar.toolbar)

        binding.actionBar.toolbar.setTitle(R.string.loyalty_details_page_title)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Handled on the main thread because onNewData touches views; errors are only logged.
        viewModel.loyaltyDetailsData
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { onNewData(it) })
            .addTo(disposables)

        viewModel.navigation
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onNext = { navigate(it) })
            .addTo(disposables)

        // Called only after both streams have subscribers.
        viewModel.refresh()

        (activity as? MainActivity)?.register(backButtonListener)
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()

        (activity as? MainActivity)?.unregister(backButtonListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun navigate(navigation: LoyaltyDetailsNavigation) {
        // The when is an expression over LoyaltyDetailsNavigation passed to exhaustive. The
        // privacy policy opens in an in-app WebFragment; subscription and more-options events go
        // through openBrowser, and they do nothing when there is no context.
        when(navigation) {
            is LoyaltyDetailsNavigation.OpenAbout -> openAbout(navigation.url)
            is LoyaltyDetailsNavigation.OpenRewards -> openRewards()
            is LoyaltyDetailsNavigation.OpenNotifications -> openMessages()
            is LoyaltyDetailsNavigation.OpenChangePassword -> openChangePassword()
            is LoyaltyDetailsNavigation.OpenUpdateDetails -> openUpdateDetails()
            is LoyaltyDetailsNavigation.OpenWallet -> openWallet()
            is LoyaltyDetailsNavigation.OpenSettings -> openSettings()
            is LoyaltyDetailsNavigation.OpenPrivacyPolicy -> openWebView(navigation.url, getString(R.string.menu_heading_privacy_policy))
            is LoyaltyDetailsNavigation.OpenPurchases -> openPurchases()
            is LoyaltyDetailsNavigation.OpenLogin -> openLogin()
            is LoyaltyDetailsNavigation.OpenWatchList -> openWatchList()
            is LoyaltyDetailsNavigation.OpenTerritorySelection -> openTerritorySelection()
            is LoyaltyDetailsNavigation.OpenSubscription ->
                context?.let {
                    // The lambda opens the same URL in a WebFragment titled with the subscription
                    // string.
                    it.openBrowser(navigation.url) {
                        openWebView(navigation.url, getString(R.string.loyalty_details_subscription))
                    }
                }
            is LoyaltyDetailsNavigation.OpenMoreOptions ->
                context?.let {
                    it.openBrowser(navigation.url) {
                        openWebView(navigation.url, getString(R.string.loyalty_details_more_options))
                    }
                }
        }.exhaustive
    }

    private fun openChangePassword() =
        openFragment(fragmentFactory.getFragment(MenuOption.ChangePassword))

    private fun openUpdateDetails() =
        openFragment(fragmentFactory.getFragment(MenuOption.MemberDetails))

    private fun openWallet() =
        openFragment(fragmentFactory.getFragment(MenuOption.CardWallet))

    private fun openMessages() =
        openFragment(fragmentFactory.getFragment(MenuOption.LoyaltyMessages))

    private fun onNewData(data: ResultData<LoyaltyDetailsViewData?>) {
        // Success hides the spinner even when data is null, which leaves the previous items in the
        // adapter. Loading shows the spinner and makes the list INVISIBLE, so it keeps its layout
        // space. Other states change nothing.
        when (data.state) {
            ResultStateSuccess -> {
                data.data?.let {
                    // requireNotNull throws if the fragment no longer has a context.
                    adapter.update(dataBuilder.build(it, requireNotNull(context)))
                }
                binding.loyaltydetailsProgress.visibility = View.GONE
                // The list appears 500 ms after the spinner hides and then jumps to the first
                // item.
                binding.mainList.postDelayed( {
                    binding.mainList.visibility = View.VISIBLE
                    binding.mainList.scrollToPosition(0)
                },500)
            }
            ResultStateLoading -> {
                binding.loyaltydetailsProgress.visibility = View.VISIBLE
                binding.mainList.visibility = View.INVISIBLE
            }
            else -> Unit
        }
    }

    private fun openWebView(url: String, title: String) {
        openFragment(WebFragment.newInstance(url, title))
    }


    private fun openAbout(url: String) {
        openFragment(AboutContentFragment.newInstance(url))
    }

    private fun openSettings() {
        startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * Replaces the main content frame with the given fragment and adds it to the back stack.
     */
    private fun openFragment(fragment: Fragment) {
        // Does nothing when detached. The back-stack entry is named after
        // MenuOption.LoyaltyMember, and executePendingTransactions applies the commit right away
        // instead of on a later main-thread pass.
        activity?.supportFragmentManager?.let {
            it.beginTransaction()
                    .replace(R.id.activity_main_content_frame, fragment)
                    .addToBackStack(MenuOption.LoyaltyMember.toString())
                    .commit()
            it.executePendingTransactions()
        }
    }

    private fun openRewards() =
            openFragment(fragmentFactory.getFragment(MenuOption.LoyaltyRewards))

    /**
     * Delegated to the navigation controller with true instead of a fragment transaction.
     */
    private fun openPurchases() =
            navigationController.showPurchases(true)

    private fun openWatchList() =
            openFragment(fragmentFactory.getFragment(MenuOption.WatchList))

    private fun openTerritorySelection() =
            openFragment(fragmentFactory.getFragment(MenuOption.TerritorySelection))

    private fun openLogin() = navigationController.showLogin()

}
