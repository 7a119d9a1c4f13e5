/*
 * Shows short or long toasts from a Fragment or a Context, using either a string resource id or a
 * text message. Fragment calls go through the host activity, and resource ids are resolved to text
 * before being passed to one private function that builds and shows the toast.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Fragment Toast functions with resource ids.
 */
fun Fragment.longToast(@StringRes messageRes: Int) = activity?.longToast(messageRes)
/**
 * When the fragment has no activity, nothing is shown and null is returned.
 */
fun Fragment.toast(@StringRes messageRes: Int) = activity?.toast(messageRes)

/**
 *  Fragment Toast functions with charsequence messages.
 */
fun Fragment.longToast(message: CharSequence) = activity?.longToast(message)
fun Fragment.toast(message: CharSequence) = activity?.toast(message)

/**
 *  Context Toast functions with resource ids.
 */
fun Context.longToast(@StringRes messageRes: Int) = toast(this, messageRes, Toast.LENGTH_LONG)
/**
 * The resource id is turned into text with context.resources before reaching the shared builder.
 */
fun Context.toast(@StringRes messageRes: Int) = toast(this, messageRes, Toast.LENGTH_SHORT)

/**
 * Context Toast functions with charsequence messages.
 */
fun Context.longToast(message: CharSequence) = toast(this, message, Toast.LENGTH_LONG)
fun Context.toast(message: CharSequence) = toast(this, message, Toast.LENGTH_SHORT)

private fun toast(context: Context, @StringRes messageRes: Int, duration: Int) =
        toast(context, context.resources.getString(messageRes), duration)

/**
 * Returns the shown Toast so a caller can keep it, for example to cancel it later.
 */
private fun toast(context: Context, message: CharSequence, duration: Int) =
        Toast.makeText(context, message, duration).apply{show()}
