/*
 * Drives the purchase flow from IStateMachine. Between onStart and onStop it subscribes to the
 * machine's states, and showState swaps the page in the content frame for each state. Back goes
 * first to the drawer, then to the page, then to stateMachine.back(). The fragment back stack
 * mirrors the machine's path, with each entry named after a state, so showState compares names to
 * decide which pages to pop and whether to stack the new one. Fragment callbacks live from
 * onCreate to onDestroy, and the path is copied into orderState whenever instance state is saved.
 */
package nz.co.garlerex.android.movie.abc.purchaseflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.CollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ICollapsingToolbarManager
import nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar.ToolbarScrollMode
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.ui.fragments.content.IBackNavigationFragment
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

/**
 * Hosts the purchase flow in the main shell's layout: shows the page of the state machine's
 * current state in R.id.activity_main_content_frame, and goes back through the state machine.
 * Going back past the first page closes it.
 */
class PurchaseFlowActivity : MenuDrawerActivity(), ICollapsingToolbarManager.ICollapsingToolbarPresenter {

    /**
     * Field-injected by injectMembers in onCreate, so neither lateinit may be read before that
     * call.
     */
    @Inject
    private lateinit var stateMachine: IStateMachine

    @Inject
    private lateinit var orderState: OrderState

    /**
     * Obtained from ViewModelProviders, so it and its haveSeatsChanged flag outlive rotation.
     */
    private lateinit var purchaseFlowViewModel: PurchaseFlowViewModel
    private lateinit var toolbarManager: CollapsingToolbarManager
    /**
     * Holds only the states subscription. It is cleared rather than disposed in onStop, so the
     * same container can take the next onStart's subscription.
     */
    private val stateDisposables = CompositeDisposable()

    override val useToolbar = true
    /**
     * Recomputed on every read, so the toggle follows a state change only once
     * updateToolbarMenuDrawerToggle runs; showState and pageCallbacks both call it.
     */
    override val isToolbarMenuDrawerToggleEnabled: Boolean
        get() = PurchaseFlowFragmentFactory.isRootState(stateMachine.currentState)
    override val rootViewId = R.id.activity_main_root
    override val drawerLayoutResource = R.id.drawer_layout

    override fun getCollapsingToolbarManager(): ICollapsingToolbarManager = toolbarManager

    /** Applies the scroll mode of each flow page as it resumes. */
    private val pageCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // For a fragment added to a container, id is the container id, so only the flow's page
            // triggers this; fragments in other containers are ignored.
            if (f.id == R.id.activity_main_content_frame) {
                toolbarManager.setToolbarScrollMode(toolbarScrollModeOf(f))
                // the drawer toggle gives a page's own toolbar its icon and label too
                updateToolbarMenuDrawerToggle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything below reads stateMachine or orderState.
        Injection.getInjector().injectMembers(this)
        setContentView(R.layout.activity_main)
        setupToolbar()
        // Built after setContentView because it needs the inflated views, and before fragments can
        // resume, because pageCallbacks use it.
        toolbarManager = CollapsingToolbarManager(
                ActivityCompat.requireViewById<AppBarLayout>(this, R.id.app_bar),
                ActivityCompat.requireViewById<CollapsingToolbarLayout>(this, R.id.collapsing_toolbar),
                ActivityCompat.requireViewById<ImageView>(this, R.id.collapsing_toolbar_image),
                ActivityCompat.requireViewById<FrameLayout>(this, R.id.collapsing_toolbar_overlay),
                ActivityCompat.requireViewById<TextView>(this, R.id.toolbar_title))
        // Starts with no scrolling; each page applies its own mode when pageCallbacks sees it
        // resume.
        toolbarManager.setToolbarScrollMode(ToolbarScrollMode.None)
        initMenuDrawer()
        // false limits the callbacks to fragments of this manager, not fragments nested inside
        // pages.
        supportFragmentManager.registerFragmentLifecycleCallbacks(pageCallbacks, false)
        purchaseFlowViewModel = ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(PurchaseFlowViewModel::class.java)
        // After the process was stopped the state machine starts empty: continue the saved flow.
        if (stateMachine.currentState == State.NONE && !stateMachine.restore()) {
            // Nothing to show, so the activity closes before analytics is told of a flow.
            finish()
            return
        }
        purchaseFlowViewModel.analyticsService.setFlow(stateMachine.flowType)
    }

    override fun onStart() {
        super.onStart()
        // The drawer marks the flow's section again whenever the flow comes back into view.
        navigationController.setCurrentSection(when (stateMachine.flowType) {
            StateMachineFlowType.FilmsFirst -> NavigationController.Type.MOVIES
            StateMachineFlowType.CinemasFirst -> NavigationController.Type.CINEMAS
            StateMachineFlowType.FoodAndDrink, StateMachineFlowType.FoodAndDrinkExistingBooking -> NavigationController.Type.FOOD
            StateMachineFlowType.Purchases -> NavigationController.Type.LOYALTY
            StateMachineFlowType.WatchNow -> NavigationController.Type.HOME
        })
        // Resubscribed on every start. Results are handled on the main thread, where the fragment
        // transactions in showState must run.
        stateMachine.states
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showState(it) }
            .addTo(stateDisposables)
    }

    override fun onStop() {
        super.onStop()
        // Stops page changes while the activity is not visible; clear leaves stateDisposables
        // usable for the next onStart.
        stateDisposables.clear()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(pageCallbacks)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The path goes to orderState, not into the Bundle.
        orderState.savedPurchaseFlowState = stateMachine.savedPurchaseFlowState
    }

    /** Back closes the drawer, then goes to the page on show, then to the previous state. */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        val page = supportFragmentManager.findFragmentById(R.id.activity_main_content_frame)
        // A page that implements IBackNavigationFragment and returns true has handled back itself.
        if ((page as? IBackNavigationFragment)?.onBackPressed() == true) {
            return
        }
        // No page is changed here; pages change only through showState.
        stateMachine.back()
    }

    fun setHaveSeatsChanged(haveSeatsChanged: Boolean) {
        // Kept on the ViewModel so it survives configuration changes.
        purchaseFlowViewModel.haveSeatsChanged = haveSeatsChanged
    }

    private fun showState(state: State, newFlow: Boolean = false) {
        if (state == State.NONE) {
            finish()
            return
        }
        // The pages over the first are kept on the back stack under their states' names, as the
        // state machine keeps its path: the pages off the path go (back returns to the page kept
        // under them), the page on show stays (after rotation), and a state moved to gets a new
        // page over the one before it on the path. A new flow builds its page anew.
        val path = stateMachine.savedPurchaseFlowState.path.map { it.name }
        // Runs queued commits first, so the entry count and the page on show include earlier
        // showState transactions.
        val fm = supportFragmentManager.apply { executePendingTransactions() }
        // A new flow ignores the stack: kept becomes 0 and every entry is popped below.
        val pages = if (newFlow) emptyList() else (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name }
        var kept = pages.size
        // The second test accepts a stack one page short of the path, such as path A,B,C with
        // entries [B]. Example of a back step: the path goes from A,B,C to A,B with entries [B,C];
        // kept 2 fails both tests, kept 1 matches [B], so entry C is popped.
        while (kept > 0 && path.takeLast(kept) != pages.take(kept) && path.dropLast(1).takeLast(kept) != pages.take(kept)) kept--
        if (kept < fm.backStackEntryCount) {
            clearTitle()
            // INCLUSIVE with the id of entry kept removes that entry and all above it, leaving
            // exactly kept entries.
            fm.popBackStackImmediate(fm.getBackStackEntryAt(kept).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // After a pop this is the page the popped entries sat over. A new flow forces null, so its
        // page is rebuilt and nothing is stacked.
        val shown = fm.findFragmentById(R.id.activity_main_content_frame)?.tag.takeUnless { newFlow }
        // A page already showing this state, after rotation or after the pop, is left as it is.
        if (shown != state.name) {
            clearTitle()
            // The new page is stacked only on a forward step, when the page it replaces belongs to
            // the state before it on the path. Example: path A,B with A shown stacks B under "B",
            // and popping that entry restores A. Any other jump replaces the page without a back
            // entry.
            fm.beginTransaction()
                .replace(R.id.activity_main_content_frame, PurchaseFlowFragmentFactory.getFragmentForState(state), state.name)
                .apply { if (shown != null && shown == path.dropLast(1).lastOrNull()) addToBackStack(state.name) }
                .commit()
        }
        updateToolbarMenuDrawerToggle()
    }

    /** A page put on show starts with no title: a page that has one sets it as it shows. */
    private fun clearTitle() {
        title = null
        toolbarManager.setTitle(null)
    }

    /** Each start of the activity (launchPurchaseFlowActivity) is a new flow. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The state machine was already restarted by launchPurchaseFlowActivity, so its current
        // state is shown as a new flow.
        showState(stateMachine.currentState, true)
    }

    companion object {

        /** Starts a flow of the given type at its first page. */
        @JvmStatic
        fun launchPurchaseFlowActivity(context: Context, flowType: StateMachineFlowType) =
            launchPurchaseFlowActivity(context, flowType, flowType.startState, State.NONE)

        /**
         * Starts a flow at state; back from it leads to rootState (NONE closes the flow). A context
         * that is not an activity starts it in a new task.
         */
        @JvmStatic
        fun launchPurchaseFlowActivity(context: Context, flowType: StateMachineFlowType, state: State, rootState: State) {
            // The state machine is started before the intent goes out. The activity then only
            // shows the state held by the IStateMachine injected into it.
            Injection.getInjector().getInstance(IStateMachine::class.java).start(flowType, state, rootState)
            val intent = Intent(context, PurchaseFlowActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) {
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
