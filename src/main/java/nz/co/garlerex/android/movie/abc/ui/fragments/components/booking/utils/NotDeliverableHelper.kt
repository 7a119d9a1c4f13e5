/*
 * Decides from the app's food and drink mode whether pick-up is possible. It then shows a one- or
 * two-button alert through DialogManager and runs the caller's callback only on the pick-up
 * choice. The SessionModel overload just unwraps its session.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.dialog.AlertDialogFragment
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.models.Session
import timber.log.Timber

/**
 * Tells the user that food can't be brought to the seat for a session, and offers to pick it up at
 * the counter instead when the cinema allows pick-up.
 */
class NotDeliverableHelper @Inject constructor(
        private val dialogManager: DialogManager,
        private val uiFlowSettings: UiFlowSettings
) {

    /**
     * Returns true only for a non-null session with counter pick-up only, or with pick-up and
     * delivery. Any other mode gives false.
     */
    fun isPickUpEnabled(session: Session?): Boolean {
        val mode = uiFlowSettings.foodAndDrinkMode
        return session != null && (mode == FoodAndDrinkMode.COUNTERPICKUPONLY || mode == FoodAndDrinkMode.PICKUPANDDELIVERY)
    }

    fun showMessage(sessionModel: SessionModel, onPickUp: Runnable) = showMessage(sessionModel.session, onPickUp)

    /**
     * Shows the message; onPickUp runs when the user chooses to pick the food up, which is only
     * offered when pick-up is enabled.
     */
    fun showMessage(session: Session, onPickUp: Runnable) {
        // Computed once, so the buttons shown and the check in the result handler always agree.
        val pickUp = isPickUpEnabled(session)
        // With pick-up the buttons are pick up and cancel; without it, OK and 0 in place of a
        // string resource. A non-positive button, or any button when pick-up is off, does nothing.
        // Errors from the dialog stream are only logged at debug level.
        dialogManager.showAlertDialog(
                message = R.string.session_not_deliverable_message,
                positiveButton = if (pickUp) R.string.concession_pickup_items_title else R.string.general_ok,
                negativeButton = if (pickUp) R.string.general_cancel else 0)
                .subscribe({ button ->
                    if (pickUp && button == AlertDialogFragment.AlertButton.POSITIVE) onPickUp.run()
                }, { Timber.d(it, "Not-deliverable message dismissed") })
    }
}
