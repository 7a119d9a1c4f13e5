package nz.co.garlerex.android.movie.abc.eventbus.events

import android.content.Intent

/**
 * An activity result handed on to the fragments that wait for it.
 */
data class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
