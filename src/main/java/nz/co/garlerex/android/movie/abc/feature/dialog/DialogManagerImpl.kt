/*
 * Turns dialog requests into Singles: each alert subscription gets a random UUID tag, its emitter
 * is stored in map under that tag, and the AlertDialogFragment is shown with the same tag. The
 * click and dismiss callbacks look the tag up, complete the emitter with POSITIVE, NEGATIVE or an
 * error, and remove the entry, so each tag answers once. The date picker skips the map and
 * completes its emitter straight from the platform dialog's listeners. currentDialog keeps only
 * the latest alert fragment, for forceDismiss.
 */
package nz.co.garlerex.android.movie.abc.feature.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.inject.Inject
import java.util.UUID
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginActivity
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DialogManagerImpl @Inject constructor(
    private val contextProvider: IContextProvider,
    private val stringResources: StringResources
) : DialogManager {

    /**
     * An entry lives from subscription until a callback for its tag arrives; the callbacks ignore
     * a tag with no entry, including null.
     */
    private val map = HashMap<String?, SingleEmitter<Long>>()
    private var currentDialog: DialogFragment? = null

    /**
     * Single.create defers the work, so a new tag and dialog are made for each subscription and
     * nothing is shown until something subscribes.
     */
    private fun createSource(dialogStarter: (tag: String) -> Unit): Single<Long> {
        return Single.create<Long> { emitter ->
            val tag = UUID.randomUUID().toString()
            map[tag] = emitter
            dialogStarter(tag)
        }
    }

    /**
     * Dismisses only the most recently shown alert fragment; date pickers are not tracked here.
     */
    override fun forceDismiss() {
        currentDialog?.dismiss()
    }

    override fun onPositiveClicked(tag: String?) {
        val emitter = map[tag] ?: return
        emitter.onSuccess(AlertDialogFragment.AlertButton.POSITIVE)
        map.remove(tag)
    }

    override fun onNegativeClicked(tag: String?) {
        val emitter = map[tag] ?: return
        emitter.onSuccess(AlertDialogFragment.AlertButton.NEGATIVE)
        map.remove(tag)
    }

    override fun onDismiss(tag: String?) {
        val emitter = map[tag] ?: return
        // tryOnError does not pass the error to RxJava's global handler when the subscriber has
        // already disposed.
        emitter.tryOnError(RuntimeException("User dismissed dialog"))
        map.remove(tag)
    }

    override fun showDatePickerDialog(defaultDate: DateTime, range: ValidDateRange?): Single<DateTime> {
        // The activity is resolved when this method is called, not when the Single is subscribed.
        val activity = contextProvider.currentActivity ?: throw IllegalStateException("Activity should not be null")
        // DatePicker months run 0 to 11 while Joda runs 1 to 12, so a Joda March (3) is shown as 2
        // and a picked 2 becomes 3 again; the picked date is returned at midnight UTC.
        return Single.create { emitter ->
            val datePickerDialog = DatePickerDialog(
                activity,
                DatePickerDialog.OnDateSetListener { _, yearSelected, monthOfYear, dayOfMonth ->
                    emitter.onSuccess(
                        DateTime(
                            yearSelected,
                            monthOfYear + 1,
                            dayOfMonth,
                            0,
                            0,
                            DateTimeZone.UTC
                        )
                    )
                },
                defaultDate.year,
                defaultDate.monthOfYear - 1,
                defaultDate.dayOfMonth
            )
            // Without a range the picker keeps its default bounds.
            range?.run {
                datePickerDialog.datePicker.minDate = minDate.millis
                datePickerDialog.datePicker.maxDate = maxDate.millis
            }
            // A cancel, from back or an outside tap, fails the Single instead of leaving it
            // pending.
            datePickerDialog.setOnCancelListener { emitter.tryOnError(RuntimeException("User dismissed dialog")) }
            datePickerDialog.show()
        }
    }

    override fun showAlertDialog(
            @StringRes title: Int, @StringRes message: Int,
            @StringRes positiveButton: Int, @StringRes negativeButton: Int,
            cancelable: Boolean): Single<Long> {
        // 0 is treated as no title or message rather than a resource id.
        val titleText = if (title != 0) stringResources.getString(title) else null
        // The string overload needs a non-null message, so a missing message becomes an empty
        // string while a missing title stays null.
        val messageText = if (message != 0) stringResources.getString(message) else ""
        val positiveButtonLabel = stringResources.getString(positiveButton)
        val negativeButtonLabel = when (negativeButton) {
            0 -> null
            else -> stringResources.getString(negativeButton)
        }

        // No activity is passed, so the string overload falls back to the provider's current
        // activity.
        return showAlertDialog(titleText, messageText, positiveButtonLabel, negativeButtonLabel, cancelable)
    }

    @SuppressLint("WrongConstant")
    override fun showAlertDialog(
        title: String?,
        message: String,
        positiveButtonLabel: String,
        negativeButtonLabel: String?,
        cancelable: Boolean,
        activity: Activity?
    ): Single<Long> {
        // An explicit activity is preferred; otherwise the provider's current activity is used,
        // and with neither the call throws before any Single is built.
        val theCurrentActivity = activity ?: contextProvider.currentActivity
        ?: throw IllegalStateException("Activity should not be null")

        val buttons = mutableListOf<AlertDialogFragment.AlertButton>()
        buttons.add(AlertDialogFragment.AlertButton(positiveButtonLabel, AlertDialogFragment.AlertButton.POSITIVE))
        negativeButtonLabel?.run {
            buttons.add(AlertDialogFragment.AlertButton(negativeButtonLabel, AlertDialogFragment.AlertButton.NEGATIVE))
        }

        // In LoyaltyLoginActivity no dialog is shown and the Single emits 0 at once, a value that
        // matches neither POSITIVE nor NEGATIVE.
        if (theCurrentActivity is LoyaltyLoginActivity) {
            return Single.just(0L)
        }

        // The tag serves as both the fragment-manager tag and the result key; the cast throws
        // ClassCastException if the activity is not a FragmentActivity, and with cancelable false
        // only a button ends the dialog.
        return createSource { tag ->
            currentDialog = AlertDialogFragment.newInstance(tag, title, message, *buttons.toTypedArray()).apply { isCancelable = cancelable }
            currentDialog?.show((theCurrentActivity as FragmentActivity).supportFragmentManager, tag)
        }
    }
}
