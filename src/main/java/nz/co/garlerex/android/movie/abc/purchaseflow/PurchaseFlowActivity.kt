package nz.co.garlerex.android.movie.abc.purchaseflow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.google.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.statemachine.State
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

/**
 * Hosts the purchase flow: shows the page of the state machine's current state, and goes back
 * through the state machine. Going back past the first page closes it.
 */
class PurchaseFlowActivity : MenuDrawerActivity() {

    @Inject
    private lateinit var stateMachine: IStateMachine

    @Inject
    private lateinit var orderState: OrderState

    private lateinit var purchaseFlowViewModel: PurchaseFlowViewModel
    private val stateDisposables = CompositeDisposable()

    override val useToolbar = true
    override val isToolbarMenuDrawerToggleEnabled: Boolean
        get() = PurchaseFlowFragmentFactory.isRootState(stateMachine.currentState)
    override val rootViewId = R.id.purchase_flow_root
    override val drawerLayoutResource = R.id.purchase_flow_drawer_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)
        setContentView(R.layout.activity_purchase_flow)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        initMenuDrawer()
        purchaseFlowViewModel = ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(PurchaseFlowViewModel::class.java)
        // After the process was stopped the state machine starts empty: continue the saved flow.
        if (stateMachine.currentState == State.NONE && !stateMachine.restore()) {
            finish()
            return
        }
        purchaseFlowViewModel.analyticsService.setFlow(stateMachine.flowType)
    }

    override fun onStart() {
        super.onStart()
        stateMachine.states
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showState(it) }
            .addTo(stateDisposables)
    }

    override fun onStop() {
        super.onStop()
        stateDisposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        orderState.savedPurchaseFlowState = stateMachine.savedPurchaseFlowState
    }

    override fun onBackPressed() {
        stateMachine.back()
    }

    fun setHaveSeatsChanged(haveSeatsChanged: Boolean) {
        purchaseFlowViewModel.haveSeatsChanged = haveSeatsChanged
    }

    private fun showState(state: State) {
        if (state == State.NONE) {
            finish()
            return
        }
        // The page of a state is tagged with it, so a page already shown (after rotation) stays.
        if (supportFragmentManager.findFragmentByTag(state.name) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.purchase_flow_content_frame, PurchaseFlowFragmentFactory.getFragmentForState(state), state.name)
                .commit()
        }
        updateToolbarMenuDrawerToggle()
    }

    companion object {

        /** Starts a flow of the given type at its first page. */
        @JvmStatic
        fun launchPurchaseFlowActivity(context: Context, flowType: StateMachineFlowType) =
            launchPurchaseFlowActivity(context, flowType, flowType.startState, State.NONE)

        /** Starts a flow at state; back from it leads to rootState (NONE closes the flow). */
        @JvmStatic
        fun launchPurchaseFlowActivity(context: Context, flowType: StateMachineFlowType, state: State, rootState: State) {
            Injection.getInjector().getInstance(IStateMachine::class.java).start(flowType, state, rootState)
            context.startActivity(Intent(context, PurchaseFlowActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
