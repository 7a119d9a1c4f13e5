package nz.co.garlerex.android.movie.abc.feature.socialsignon.repository

import unnamed.dz2
import unnamed.ze2

/**
 * Sign-in methods arrive wrapped in ze2 rather than as a plain list.
 */
interface SocialSignOnRepository {
    fun getSignInMethods(): ze2<List<dz2>>
    var isLoggedInThroughSocialSignOn: Boolean
    var externalAccessToken: String?
    var automaticCreateMemberError: Throwable?
}
