/*
 * Shows an alert dialog whose tag, title, message and buttons travel in the fragment arguments, so
 * they can be rebuilt from the Bundle after recreation. newInstance packs them, onCreate unpacks
 * them into fields, and onCreateDialog turns those fields into an AlertDialog with this fragment
 * as the click handler. Clicks and dismissals are reported, with the tag, to a listener taken in
 * onAttach from the parent fragment or else the host context. A button click clears notifyDismiss,
 * so the dismiss that follows is not also reported as a dismissal.
 */
package nz.co.garlerex.android.movie.abc.feature.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.LongDef
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import java.io.Serializable
import timber.log.Timber

class AlertDialogFragment : AppCompatDialogFragment(), DialogInterface.OnClickListener {

    companion object {
        /**
         * The buttons vararg arrives as an array and is stored as one Serializable entry; passing
         * no buttons yields a single OK button in onCreate.
         */
        fun newInstance(tag: String? = null, title: String? = null, message: String, vararg buttons: AlertButton): DialogFragment {
            val args = Bundle().apply {
                putString(EXTRA_TAG, tag)
                putString(EXTRA_TITLE, title)
                putString(EXTRA_MESSAGE, message)
                putSerializable(EXTRA_BUTTONS, buttons)
            }
            return AlertDialogFragment().apply {
                arguments = args
            }
        }

        private const val EXTRA_TAG = "extra-tag"
        private const val EXTRA_TITLE = "extra-title"
        private const val EXTRA_MESSAGE = "extra-value"
        private const val EXTRA_BUTTONS = "extra-buttons"
    }

    open class AlertButton(
        val label: String,
        @Position val position: Long
    ) : Serializable {
        @LongDef(POSITIVE, NEGATIVE)
        annotation class Position

        companion object {
            /**
             * These equal Dialog.BUTTON_POSITIVE and Dialog.BUTTON_NEGATIVE, the values onClick
             * later receives as which.
             */
            const val POSITIVE = -1L
            const val NEGATIVE = -2L
        }
    }

    interface OnAlertDialogFragmentInteractionListener {
        fun onPositiveClicked(tag: String?)
        fun onNegativeClicked(tag: String?)
        fun onDismiss(tag: String?)
    }

    private var listener: OnAlertDialogFragmentInteractionListener? = null
    /**
     * Stays true unless a button is clicked, and is read in onDismiss.
     */
    private var notifyDismiss = true

    private var customTag: String? = null
    private var title: String? = null
    private var message: String? = null
    private var alertButtons: Array<AlertButton>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        when {
            // A parent fragment that implements the listener wins over the host context; if
            // neither does, no events are delivered.
            parent is OnAlertDialogFragmentInteractionListener -> listener = parent
            context is OnAlertDialogFragmentInteractionListener -> listener = context
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Cleared before reporting, so the dismiss that the AlertDialog performs after a button
        // click does not also call onDismiss.
        notifyDismiss = false
        when (which) {
            Dialog.BUTTON_NEGATIVE -> listener?.onNegativeClicked(customTag)
            Dialog.BUTTON_POSITIVE -> listener?.onPositiveClicked(customTag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: throw IllegalStateException()
        customTag = args.getString(EXTRA_TAG)
        title = args.getString(EXTRA_TITLE)
        message = args.getString(EXTRA_MESSAGE)
        alertButtons = args.getSerializable(EXTRA_BUTTONS) as Array<AlertButton>
        val buttons = alertButtons

        // An empty or absent list falls back to one positive button labelled with the platform OK
        // string, so the dialog has at least one button.
        if (buttons == null || buttons.isEmpty()) {
            Timber.d("using single dialog with 'ok' button")
            alertButtons = arrayOf(AlertButton(getString(android.R.string.ok), AlertButton.POSITIVE))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(title)
        builder.setMessage(message)

        // Only POSITIVE and NEGATIVE positions are placed; a later button with the same position
        // replaces the earlier one on the builder.
        alertButtons!!.forEach {
            @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
            when (it.position) {
                AlertButton.POSITIVE -> builder.setPositiveButton(it.label, this)
                AlertButton.NEGATIVE -> builder.setNegativeButton(it.label, this)
            }
        }

        return builder.create()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment keeps no reference to a host it is no longer attached to.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (notifyDismiss) {
            listener?.onDismiss(customTag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
