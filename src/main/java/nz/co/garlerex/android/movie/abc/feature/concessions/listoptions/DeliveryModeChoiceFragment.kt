/*
 * Builds a plain page in code, with no layout file: a title and up to two buttons, chosen from the
 * chain's food and drink mode and the subclass's isDeliveryPossible. A tap first stores the chosen
 * mode in the order and then moves the state machine on, so the next page and ConcessionPredicate
 * already see the choice. Subclasses decide only whether delivery is offered and which action
 * follows pick-up.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment

/**
 * A page asking how the food and drink reach the customer: brought to the seat (delivery mode 1)
 * or collected at the counter (mode 2). Only the ways the chain offers are shown, and delivery
 * only when the page allows it.
 */
abstract class DeliveryModeChoiceFragment : VistaWizardFragment() {

    @Inject
    protected lateinit var uiFlowSettings: UiFlowSettings

    @Inject
    private lateinit var stateMachineActions: IStateMachineActions

    @Inject
    private lateinit var titleManager: ITitleManager

    /** Whether delivery to the seat can be chosen on this page. */
    protected abstract val isDeliveryPossible: Boolean

    /** Where the flow goes once pick-up is chosen. */
    protected abstract val pickUpAction: Action

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.default_space)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.order_summary_delivery_options_title) })
            val mode = uiFlowSettings.foodAndDrinkMode
            // Both conditions must hold: a subclass that allows delivery still gets no delivery
            // button under COUNTERPICKUPONLY.
            if (isDeliveryPossible && mode != FoodAndDrinkMode.COUNTERPICKUPONLY) {
                addView(Button(context).apply {
                    setText(R.string.concession_deliver_items_title)
                    setOnClickListener { choose(DELIVERY) }
                })
            }
            // Pick-up ignores isDeliveryPossible; it is hidden only when the chain offers in-seat
            // delivery alone.
            if (mode != FoodAndDrinkMode.INSEATDELIVERYONLY) {
                addView(Button(context).apply {
                    setText(R.string.concession_pickup_items_title)
                    setOnClickListener { choose(PICK_UP) }
                })
            }
        }
    }

    override fun createComponents(savedInstanceState: Bundle?) {
        // The page is built in onCreateView from the settings alone.
    }

    override fun commitChanges() {
        // The choice is written to the order when it is made.
    }

    override fun displayTitle() {
        // The same heading as the food and drink menu page.
        titleManager.displayTitle(R.string.menu_heading_food_and_drink)
    }

    private fun choose(mode: Int) {
        // Written before next() so the page the state machine moves to reads the new mode; 1 and 2
        // are the codes ConcessionPredicate filters on.
        mOrderState.concessionDeliveryMode = mode
        // Delivery always continues; pick-up goes wherever the subclass says.
        stateMachineActions.next(if (mode == DELIVERY) Action.CONTINUE else pickUpAction)
    }

    private companion object {
        const val DELIVERY = 1
        const val PICK_UP = 2
    }
}
