package nz.co.garlerex.android.movie.abc.feature.socialsignon.repository
import unnamed.Issuer
import io.reactivex.Single


/**
 * Sign-in methods arrive wrapped in Single rather than as a plain list.
 */
interface SocialSignOnRepository {
    fun getSignInMethods(): Single<List<Issuer>>
    var isLoggedInThroughSocialSignOn: Boolean
    var externalAccessToken: String?
    var automaticCreateMemberError: Throwable?
}
