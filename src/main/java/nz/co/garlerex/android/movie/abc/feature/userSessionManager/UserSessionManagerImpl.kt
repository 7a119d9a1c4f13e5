/*
 * Manages the user session on top of the loyalty repository. A token refresh first checks the
 * stored member against the login mode, either failing, creating and logging in an anonymous
 * member, or validating the saved one. It then loads loyalty items and messages and reads the
 * current token. Refreshes are obtained through a CachedSingle built around createRefreshToken.
 * Session id lookups prefer the order id and only refresh when none is found.
 */
package nz.co.garlerex.android.movie.abc.feature.userSessionManager

import com.android.volley.VolleyError
import com.google.inject.Inject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoginMode
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.service.LogoutNeedForceLoginException
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.utils.CachedSingle
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class UserSessionManagerImpl @Inject constructor(
        private val loyaltyRepository: LoyaltyRepository,
        private val orderIdRepository: OrderIdRepository,
        private val settingsRepository: SettingsRepository) : UserSessionManager {

    // Shares a single in-flight token refresh between callers
    private var cachedRefreshTokenSingle = CachedSingle { createRefreshToken() }

    override fun refreshToken(): Single<UserSessionToken> = cachedRefreshTokenSingle.provide()

    /**
     * Subscribes at once, so the refresh starts when the promise is built; any Rx error is wrapped
     * in a VolleyError to fit the promise's failure type.
     */
    override fun refreshTokenPromise(): Promise<UserSessionToken, VolleyError, TaskSuccessState> =
            DeferredObject<UserSessionToken, VolleyError, TaskSuccessState>().apply {
                refreshToken().subscribe(
                        { resolve(it) },
                        { reject(VolleyError(it)) }
                )
            }.promise()

    override fun generateUserSessionId(): String =
            VistaApplication.generateUniqueId()


    override fun getOrderId(): String? = orderIdRepository.getOrderId()

    override fun getStoredUserSessionId(): String? =
            loyaltyRepository.cachedUserSessionId

    /**
     * Example: with order id "A" found it emits "A" with no refresh; with none, it waits for a
     * refresh and emits that token's session id.
     */
    override fun getUserSessionId(): Single<String?> {
        val orderId = getOrderId()
        return if (orderId != null)
            Single.just(orderId)
        else
            cachedRefreshTokenSingle.provide().map { it.userSessionId }
    }

    override fun getUserSessionToken(): Observable<Optional<UserSessionToken>> =
            loyaltyRepository.userSessionToken

    /**
     * Each step runs only after the previous one succeeds, and its result is dropped; the last
     * step takes the first emitted token and unwraps the Optional with get.
     */
    private fun createRefreshToken(): Single<UserSessionToken> =
            validateSavedMemberOrCreatedAnonymous()
                    .flatMap { loyaltyRepository.getLoyaltyItems() }
                    .flatMap { loyaltyRepository.getLoyaltyMessages() }
                    .flatMap { loyaltyRepository.userSessionToken.firstOrError() }
                    .map { it.get() }

    /**
     * Takes only the first combined pair of loyalty data and settings, then picks one of three
     * paths.
     */
    private fun validateSavedMemberOrCreatedAnonymous(): Single<AnonymousMember> =
            Observables.combineLatest(loyaltyRepository.loyaltyDataObservable, settingsRepository.getSettings())
                    .firstOrError()
                    .flatMap {
                        val loyaltyData = it.first
                        // Enforced login rejects anonymous sessions: a stored anonymous member is
                        // cleared first, and both branches fail with
                        // LogoutNeedForceLoginException.
                        if (it.second.loginMode == LoginMode.Enforce && loyaltyData.anonymous) {
                            if (loyaltyData.loyaltyMember != null)
                                loyaltyRepository.clearAnonymousMember()
                                        .andThen(Single.error(LogoutNeedForceLoginException()))
                            else
                                Single.error(LogoutNeedForceLoginException())
                        } else if (loyaltyData.loyaltyMember == null)
                            // With no saved member a new anonymous member is created and logged
                            // in; otherwise the saved member is validated, passing true.
                            createNewAnonymousMemberAndLogin()
                        else
                            loyaltyRepository.validateSavedMember(true)
                    }

    /**
     * Login uses the new member's id, and a failed creation skips login.
     */
    override fun createNewAnonymousMemberAndLogin(): Single<AnonymousMember> =
            loyaltyRepository.createNewAnonymousMember()
                    .flatMap { loyaltyRepository.loginAnonymousMember(it.memberId) }
}
