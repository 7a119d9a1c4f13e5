/*
 * A view model assembles an immutable snackbar request through Builder, with at most one action,
 * and stores it where the layout's bindingSnackbar attribute reads it. Each time the bound value
 * is set, showSnackbar makes and shows a new Material Snackbar on that view. A null value shows
 * nothing.
 */
package nz.co.garlerex.android.movie.abc.binding.snackbar

import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import com.google.android.material.snackbar.Snackbar

/**
 * A snackbar a view model asks for; a layout shows it with app:bindingSnackbar.
 */
class BindingSnackbar private constructor(
    @StringRes val messageRes: Int,
    val duration: Int,
    @StringRes val actionRes: Int,
    val action: (() -> Unit)?
) {

    class Builder(@StringRes private val messageRes: Int, private val duration: Int) {
        @StringRes private var actionRes: Int = 0
        private var action: (() -> Unit)? = null

        /**
         * Calling it again replaces the earlier text and action.
         */
        fun setAction(@StringRes actionRes: Int, action: () -> Unit): Builder = apply {
            this.actionRes = actionRes
            this.action = action
        }

        fun build(): BindingSnackbar = BindingSnackbar(messageRes, duration, actionRes, action)
    }

    /**
     * Shows this snackbar on the view.
     */
    fun show(view: View) {
        val snackbar = Snackbar.make(view, messageRes, duration)
        // Without an action no button is added, so actionRes is read only when action is set.
        action?.let { action -> snackbar.setAction(actionRes) { action() } }
        snackbar.show()
    }

    companion object {
        fun builder(@StringRes messageRes: Int, duration: Int): Builder = Builder(messageRes, duration)

        @JvmStatic
        @BindingAdapter("bindingSnackbar")
        fun showSnackbar(view: View, snackbar: BindingSnackbar?) {
            snackbar?.show(view)
        }
    }
}
