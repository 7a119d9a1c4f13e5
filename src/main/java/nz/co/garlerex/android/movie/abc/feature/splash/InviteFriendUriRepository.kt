/*
 * Declares storage for invite-friend link URIs, plus extraction of a booking tag from a URI.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.net.Uri

import io.reactivex.Single

interface InviteFriendUriRepository {

    fun saveURL(url: Uri)

    fun extractBookingTag(url: Uri): Single<String>

    fun getUri(): List<Uri>

    fun removeURL(url: Uri)
}
