/*
 * The contract for one-action snackbars; the overloads without an activity leave the choice of
 * screen to the implementation, and dismissAll closes every snackbar still shown.
 */
package nz.co.garlerex.android.movie.abc.ui.services

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes

/**
 * Shows snackbars with one action on the current screen.
 */
interface ISnackbarPresenter {
    fun showSnackbar(@StringRes messageId: Int, @StringRes actionId: Int, listener: View.OnClickListener)
    fun showSnackbar(message: String, @StringRes actionId: Int, listener: View.OnClickListener)
    fun showSnackbar(activity: Activity?, message: String, @StringRes actionId: Int, listener: View.OnClickListener)
    fun dismissAll()
}
