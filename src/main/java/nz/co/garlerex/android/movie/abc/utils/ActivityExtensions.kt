/*
 * Provides two Activity helpers: one opens a URL through an ACTION_VIEW intent and runs a callback
 * when no activity can handle it, the other requests sensor or portrait orientation from a
 * rotation flag.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.net.Uri
import android.os.Build
import timber.log.Timber

fun Context.openBrowser(url: String, onBrowserNotFound: () -> Unit) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException is handled here; any other exception from startActivity
        // reaches the caller.
        onBrowserNotFound()
    }
}

fun Activity.setOrientationForTranslucentWindow(isRotationEnabled: Boolean) {
    Timber.d("${this.javaClass.simpleName} is rotation enabled: $isRotationEnabled")

    // The requested orientation is left unchanged on API 26
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        return
    if (isRotationEnabled)
        requestedOrientation = SCREEN_ORIENTATION_SENSOR
    else
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
}
