/*
 * Runs the countdown to the order's deadline. startTimer or resumeTimer read the deadline from the
 * shared OrderState and build an instance whose CountDownTimer writes the time left into the text
 * view every second. When the timer finishes, timedOut clears the order and its deadline, calls
 * the listener, then shows at most one timeout dialog through showDialog. cancelTimer stops the
 * ticking but keeps the deadline, so a later resumeTimer carries on with the same countdown. In
 * this file the deadline is set only by resetTimeoutValue and cleared by timedOut,
 * cancelTimerAndResetDateStamp and resetAndShowDialog.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.interfaces.IOrderTimeOutAction

/**
 * Counts down to the order's timeout (OrderState.orderTimeOutDateTime), showing the time left in
 * an optional text view. When it runs out the order is reset and the timeout dialog shown (unless
 * [silent]); the dialog's button hands the timeout to the hosting activity when that is an
 * [IOrderTimeOutAction], else to the navigation controller.
 */
class OrderTimeout private constructor(
    private val fragmentManager: FragmentManager?,
    private val orderState: OrderState,
    private val timerTextView: TextView?,
    private val context: Context?,
    private val silent: Boolean
) {

    /**
     * Called once when the countdown finishes, before the dialog is shown, and never when the
     * countdown is cancelled.
     */
    interface TimeoutListener {
        fun onTimeout()
    }

    private var listener: TimeoutListener? = null
    /**
     * Kept so that cancel can stop it; it is null before start and after cancel.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * True from start until the countdown finishes or is cancelled; only this class changes it.
     */
    var isRunning = false
        private set

    fun setListener(listener: TimeoutListener?) {
        this.listener = listener
    }

    private fun start(timeOutMillis: Long) {
        // Milliseconds until the deadline, which is negative when the deadline has passed, e.g. a
        // deadline 5 s ago gives -5000.
        val remaining = timeOutMillis - Now.get().millis
        isRunning = true
        showRemaining(remaining)
        // A passed deadline is clamped to zero, so the timer finishes straight away and timedOut
        // still runs.
        countDownTimer = object : CountDownTimer(remaining.coerceAtLeast(0L), 1000L) {
            override fun onTick(millisUntilFinished: Long) = showRemaining(millisUntilFinished)
            override fun onFinish() = timedOut()
        }.start()
    }

    private fun cancel() {
        countDownTimer?.cancel()
        countDownTimer = null
        isRunning = false
    }

    private fun showRemaining(millis: Long) {
        // Rounds up to whole seconds so the text shows 0:00 only at the end: 61001 ms gives 62 s,
        // shown as 1:02, and 1 ms shows 0:01.
        val seconds = (millis.coerceAtLeast(0L) + 999L) / 1000L
        timerTextView?.text = String.format("%d:%02d", seconds / 60, seconds % 60)
    }

    private fun timedOut() {
        isRunning = false
        showRemaining(0L)
        // The order is cleared before the listener and the dialog run, so they see it reset;
        // nulling the deadline means the next startTimer gives a full timeout.
        orderState.reset(false)
        orderState.orderTimeOutDateTime = null
        listener?.onTimeout()
        // When silent is set, only the listener learns of the timeout.
        if (!silent) {
            showDialog(context, fragmentManager)
        }
    }

    /**
     * The dialog told that the order has timed out.
     */
    class TimeoutDialogFragment : DialogFragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The dialog can't be dismissed by back or outside taps, so the user must press the
            // button that handles the timeout.
            isCancelable = false
        }

        /**
         * The button reads activity when it is pressed, not when the dialog is built.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.order_timeout_title)
                .setMessage(R.string.order_timeout_message)
                .setPositiveButton(R.string.general_ok) { _, _ ->
                    val host = activity
                    if (host is IOrderTimeOutAction) {
                        host.handleOrderTimeOut()
                    } else {
                        Injection.getInjector().getInstance(NavigationController::class.java).handleOrderTimeOut()
                    }
                }
                .create()
    }

    companion object {
        /**
         * A shown dialog is found by this tag, so repeated timeouts never stack dialogs.
         */
        private const val DIALOG_TAG = "order_timeout_dialog"

        /**
         * Starts the countdown, first giving the order a full timeout when it has none.
         */
        fun startTimer(fragmentManager: FragmentManager?, orderState: OrderState, paymentSettings: PaymentSettings,
                       timerTextView: TextView?, context: Context?, silent: Boolean): OrderTimeout? {
            // Only a missing deadline is filled in, so restarting a screen doesn't give the order
            // more time.
            resetTimeoutIfNull(orderState, paymentSettings)
            return resumeTimer(fragmentManager, orderState, paymentSettings, timerTextView, context, silent)
        }

        /**
         * Continues the countdown to the order's timeout; null when the order has none.
         */
        @Suppress("UNUSED_PARAMETER")
        fun resumeTimer(fragmentManager: FragmentManager?, orderState: OrderState, paymentSettings: PaymentSettings,
                        timerTextView: TextView?, context: Context?, silent: Boolean): OrderTimeout? {
            // With no deadline, no instance is made and nothing counts down; the caller gets null.
            val timeOut = orderState.orderTimeOutDateTime ?: return null
            return OrderTimeout(fragmentManager, orderState, timerTextView, context, silent).apply { start(timeOut.millis) }
        }

        fun cancelTimer(orderTimeout: OrderTimeout?) {
            orderTimeout?.cancel()
        }

        /**
         * Stops the countdown and clears the order's timeout, so the next start gives a full one.
         */
        fun cancelTimerAndResetDateStamp(orderTimeout: OrderTimeout?, orderState: OrderState) {
            // The timer is cancelled before the deadline is cleared, so no tick or finish follows
            // for the cleared deadline.
            cancelTimer(orderTimeout)
            orderState.orderTimeOutDateTime = null
        }

        /**
         * Gives the order the full timeout from now.
         */
        fun resetTimeoutValue(orderState: OrderState, paymentSettings: PaymentSettings) {
            // E.g. at 10:00 with 15 minutes set, the deadline becomes 10:15.
            orderState.orderTimeOutDateTime = Now.get().plusMinutes(paymentSettings.orderTimeoutMinutes)
        }

        fun resetTimeoutIfNull(orderState: OrderState, paymentSettings: PaymentSettings) {
            if (orderState.orderTimeOutDateTime == null) {
                resetTimeoutValue(orderState, paymentSettings)
            }
        }

        /**
         * Clears the order's timeout and tells the user the order has timed out, once, however
         * many screens notice it.
         */
        fun resetAndShowDialog(context: Context?, fragmentManager: FragmentManager?) {
            // Clears the injected OrderState rather than one passed in, then shows the dialog
            // under the same checks as a finished countdown.
            Injection.getInjector().getInstance(OrderState::class.java).orderTimeOutDateTime = null
            showDialog(context, fragmentManager)
        }

        private fun showDialog(context: Context?, fragmentManager: FragmentManager?) {
            // Shows nothing without a context or manager, or after the state is saved, because a
            // fragment commit then would throw; the deadline stays cleared either way.
            if (context == null || fragmentManager == null || fragmentManager.isStateSaved) {
                return
            }
            // If a dialog with the tag is already there, a second timeout adds none.
            if (fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
                TimeoutDialogFragment().show(fragmentManager, DIALOG_TAG)
            }
        }
    }
}
