package nz.co.garlerex.android.movie.abc.feature.dialog

import android.app.Activity
import androidx.annotation.StringRes
import unnamed.DateTime
import unnamed.Single

interface DialogManager {

    /**
     * Emits the picked date, or errors if the picker is cancelled.
     */
    fun showDatePickerDialog(defaultDate: DateTime, range: ValidDateRange? = null): Single<DateTime>

    /**
     * A resource id of 0 means the title or negative button is left out.
     */
    fun showAlertDialog(
            @StringRes titleResId: Int = 0, @StringRes messageResId: Int,
            @StringRes positiveButtonLabelResId: Int, @StringRes negativeButtonLabelResId: Int = 0,
            cancelable: Boolean = false): Single<Long>

    /**
     * Emits AlertButton.POSITIVE or NEGATIVE, or errors when the dialog is dismissed without a
     * click.
     */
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
