/*
 * Saves each URI received at launch to the invite-friend URI repository, passing it on without
 * looking at its contents.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.net.Uri

import com.google.inject.Inject

class URIHandlingServiceImpl @Inject constructor(
        private val inviteFriendURLRepository: InviteFriendUriRepository
) : URIHandlingService {

    override fun handleReceivedURL(receivedUri: Uri) {
        // currently only url supported is invite friend
        inviteFriendURLRepository.saveURL(receivedUri)
    }
}
