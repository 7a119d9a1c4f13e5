/*
 * Binding adapter that shows a TextInputLayout error and turns error mode on for any non-null
 * message, an empty one included.
 */
package nz.co.garlerex.android.movie.abc.binding

import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout

object TextInputLayoutBindings {

    /**
     * Shows the message under the field; null clears it.
     */
    @JvmStatic
    @BindingAdapter("error")
    fun setError(view: TextInputLayout, error: String?) {
        view.error = error
        view.isErrorEnabled = error != null
    }
}
