/*
 * Bundles an activity result's request code, result code and optional Intent.
 */
package nz.co.garlerex.android.movie.abc.utils

import android.content.Intent

data class ActivityResultState(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
)
