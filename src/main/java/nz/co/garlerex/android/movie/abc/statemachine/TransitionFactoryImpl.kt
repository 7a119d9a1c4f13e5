/*
 * Builds a new guard for each Decision, passing it only the order state, settings and services it
 * needs. Each call makes a fresh instance, so guards share nothing with one another except those
 * injected objects.
 */
package nz.co.garlerex.android.movie.abc.statemachine

import com.google.inject.Inject
import com.google.inject.Provider
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.data.SeatingData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionTabItemMapper
import nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsService
import nz.co.garlerex.android.movie.abc.feature.seatfirstflow.SeatFirstOrderService
import nz.co.garlerex.android.movie.abc.feature.tip.AddTipService
import nz.co.garlerex.android.movie.abc.service.payment.ICustomerService
import nz.co.garlerex.android.movie.abc.statemachine.transitions.CanUsePayWithPointsTransition
import nz.co.garlerex.android.movie.abc.statemachine.transitions.HasConcessions
import nz.co.garlerex.android.movie.abc.statemachine.transitions.IsAddTipAllowedTransition
import nz.co.garlerex.android.movie.abc.statemachine.transitions.IsSeatFirstOrderingTransition
import nz.co.garlerex.android.movie.abc.statemachine.transitions.RequiresCustomerDetail
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition
import nz.co.garlerex.android.movie.abc.statemachine.transitions.UseSeatSelectionTransition

/**
 * Injected by Guice; every dependency except the customer service is resolved when this factory is
 * built.
 */
class TransitionFactoryImpl @Inject constructor(
    private val orderState: OrderState,
    private val concessionsService: ConcessionsService,
    private val concessionTabItemMapper: ConcessionTabItemMapper,
    private val uiFlowSettings: UiFlowSettings,
    private val payWithPointsService: PayWithPointsService,
    private val addTipService: AddTipService,
    // looked up when the decision is made: the customer service needs the loyalty service, which needs navigation
    private val customerService: Provider<ICustomerService>,
    private val seatingData: SeatingData,
    private val seatFirstOrderService: SeatFirstOrderService
) : TransitionFactory {

    /**
     * The when is exhaustive over Decision, so a new Decision fails to compile until it has a
     * branch here.
     */
    override fun create(decision: Decision): Transition = when (decision) {
        // HasConcessions reads the order's cinema and flow flags each time it is asked, so one
        // guard follows later changes to the order.
        Decision.HAS_CONCESSIONS -> HasConcessions(concessionsService, orderState, concessionTabItemMapper, uiFlowSettings)
        Decision.DISPLAY_PAY_WITH_POINTS -> CanUsePayWithPointsTransition(payWithPointsService)
        Decision.IS_ADD_TIP_ALLOWED -> IsAddTipAllowedTransition(orderState, addTipService)
        // get() runs only when this decision's guard is built, not when the factory is.
        Decision.IS_CUSTOMER_DETAIL_EXISTS -> RequiresCustomerDetail(customerService.get())
        // Its answer comes from the session selected in orderState at the moment isAllowed is
        // called.
        Decision.USE_SEAT_SELECTION -> UseSeatSelectionTransition(orderState, seatingData)
        Decision.IS_SEAT_FIRST_ORDERING -> IsSeatFirstOrderingTransition(seatFirstOrderService, orderState)
    }
}
