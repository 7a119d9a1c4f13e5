/*
 * Declares the dialog service: each show method returns a Single that emits the user's answer, and
 * the three callback methods let an alert fragment's listener feed clicks and dismissals back by
 * tag. Alert results are the AlertButton POSITIVE or NEGATIVE values, and a dismissal arrives as
 * an error.
 */
package nz.co.garlerex.android.movie.abc.feature.dialog

import android.app.Activity
import androidx.annotation.StringRes
import io.reactivex.Single
import org.joda.time.DateTime

interface DialogManager {

    fun showDatePickerDialog(defaultDate: DateTime, range: ValidDateRange? = null): Single<DateTime>

    /**
     * A resource id of 0 means the title, message or negative button is left out.
     */
    fun showAlertDialog(
            @StringRes title: Int = 0, @StringRes message: Int = 0,
            @StringRes positiveButton: Int, @StringRes negativeButton: Int = 0,
            cancelable: Boolean = false): Single<Long>

    fun showAlertDialog(
            title: String? = null,
            message: String,
            positiveButtonLabel: String, negativeButtonLabel: String? = null,
            cancelable: Boolean = false, activity: Activity? = null): Single<Long>

    fun forceDismiss()
    fun onPositiveClicked(tag: String?)
    fun onNegativeClicked(tag: String?)
    fun onDismiss(tag: String?)
}
