/*
 * Declares a service resolving an invite-friend tag into one InviteFriendInfo result.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import io.reactivex.Single

import nz.co.garlerex.android.movie.abc.feature.splash.impl.InviteFriendInfo

interface InviteFriendHandlingService {
    fun handleTag(): Single<InviteFriendInfo>
}
