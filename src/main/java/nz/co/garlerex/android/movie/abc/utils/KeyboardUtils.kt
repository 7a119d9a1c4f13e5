/*
 * Shows or hides the soft keyboard through the input method service. The activity and fragment
 * versions hide it from the currently focused view, and KeyboardUtils offers the same calls as
 * plain functions.
 */
@file:JvmName("KeyboardExtensions")

package nz.co.garlerex.android.movie.abc.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.hideKeyboard() {
   // With no focused view, nothing is hidden.
   currentFocus?.hideKeyboard()
}

fun Fragment.hideKeyboard() {
  // A fragment that is not attached to an activity does nothing.
  activity?.hideKeyboard()
}

/**
 * The same calls in the form `KeyboardUtils.hideKeyboard(x)` that most callers use.
 */
object KeyboardUtils {
    fun hideKeyboard(view: View) = view.hideKeyboard()

    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

    fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

    fun showKeyboard(view: View) = view.showKeyboard()
}
