/*
 * Contract for the loyalty member session. State is exposed through BehaviorSubjects, so a new
 * subscriber gets the latest member data, session token and photo right away. Most operations
 * return Single or Completable. Logins are split by credential kind, while validateSavedMember,
 * refreshCurrentLoyaltyMemberDetails and logoutLoyaltyMember act on the stored member.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import nz.co.garlerex.android.movie.abc.feature.loyalty.ExternalLoginResult
import nz.co.garlerex.android.movie.abc.feature.socialsignon.model.SSOLoginParams
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import org.threeten.bp.ZonedDateTime
import unnamed.LoyaltyActivity
import unnamed.LoyaltyMemberItems
import unnamed.LoyaltyMessage
import unnamed.LoyaltyResponse

/**
 * The loyalty member's session: login (V1 or V2, named, anonymous or through an external issuer),
 * the stored member with its items and messages, and member updates.
 */
interface LoyaltyRepository {
    /** Session id of the logged-in (or anonymous) member, null when there is none. */
    val cachedUserSessionId: String?
    val loyaltyDataObservable: BehaviorSubject<LoyaltyData>
    /**
     * The token is wrapped in Optional because RxJava 2 subjects cannot emit null; an empty
     * Optional stands for no token.
     */
    val userSessionToken: BehaviorSubject<Optional<UserSessionToken>>
    /**
     * Wrapped the same way: an empty Optional stands for no photo file.
     */
    val memberPhoto: BehaviorSubject<Optional<File>>

    fun getLastLoginForCurrentMember(): ZonedDateTime?
    fun attemptLoginForCreatedMember(newMember: LoyaltyMember): Single<LoyaltyMember>
    fun attemptLoginForCreatedMemberLinkedWithExternalIssuer(login: String?, token: String?): Single<LoyaltyMember>
    fun changeMemberPassword(member: LoyaltyMember, oldPassword: String, userSessionId: String): Single<Boolean>
    fun clearAnonymousMember(): Completable
    fun clearSSOLoginParams()
    fun createNewAnonymousMember(): Single<LoyaltyMember>
    fun createNewMember(member: LoyaltyMember): Single<LoyaltyMember>
    fun deleteMemberImage()
    fun getLoyaltyItems(): Single<LoyaltyMemberItems>
    fun getLoyaltyMessages(): Single<List<LoyaltyMessage>>
    /**
     * Synchronous; null stands for no stored SSO parameters.
     */
    fun getSSOLoginParams(): SSOLoginParams?
    fun setSSOLoginParams(params: SSOLoginParams)
    fun loginAnonymousMember(memberId: String?): Single<LoyaltyMember>
    fun loginLoyaltyMember(login: String?, password: String?, automaticLogin: Boolean = false): Single<LoyaltyMember>
    fun loginLoyaltyMemberFromExternalIssuer(login: String?, token: String?): Single<ExternalLoginResult>
    fun logoutLoyaltyMember(keepToken: Boolean): Completable
    fun markMessageAsRead(message: LoyaltyMessage): Completable
    /**
     * Answers synchronously, unlike the Rx methods around it.
     */
    fun memberLoggedIn(): Boolean
    fun refreshCurrentLoyaltyMemberDetails(): Single<LoyaltyMember>
    fun replyToLoyaltyMessage(loyaltyResponse: LoyaltyResponse): Completable
    fun trackMemberActivities(list: List<LoyaltyActivity>?): Completable
    /**
     * accessToken defaults to null, so callers that have only a session id can leave it out.
     */
    fun updateLoyaltyMember(member: LoyaltyMember, userSessionId: String?, accessToken: String? = null): Single<Boolean>
    fun validateSavedMember(forceAnonAuth: Boolean): Single<LoyaltyMember>

    /**
     * The current member state; one shared instance that the repository changes and emits again.
     */
    data class LoyaltyData(
        var loggedIn: Boolean,
        var loyaltyMember: LoyaltyMember?,
        var anonymous: Boolean,
        var messages: Array<LoyaltyMessage>?,
        var password: String?
    )

    /**
     * isAnonymous lets code test the kind without matching each constant; only ANONYMOUS is true.
     */
    enum class LoyaltyLoginType(val isAnonymous: Boolean) {
        EMAIL(false),
        USERNAME(false),
        ANONYMOUS(true)
    }
}
