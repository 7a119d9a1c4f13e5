/*
 * One entry point that takes the Uri the app was opened with.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.net.Uri

/**
 * Takes the links the app is opened with.
 */
interface URIHandlingService {

    fun handleReceivedURL(receivedUri: Uri)
}
