/*
 * Serves loyalty member data by combining a local member store, a loyalty repository and a user
 * session manager. Synchronous getters read the member, items and messages straight from storage.
 * The constructor subscribes to repository streams so the latest loyalty data and session token
 * are kept in fields. Lookups by id try the stored copy first; otherwise they wait for the first
 * logged-in data emission before fetching from the repository. Login, logout and mark-as-read wrap
 * repository calls with side effects: clearing the film cache, deleting bookings and posting a
 * logout event, or stamping a read date on the stored message.
 */
package nz.co.garlerex.android.movie.abc.appservice

import java.io.File
import javax.inject.Inject
import nz.co.garlerex.android.framework.odata.exceptions.NotFoundException
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.LoyaltyMemberLoggedOutEvent
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository.LoyaltyData
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.LoyaltyMessageController
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithUserSessionIdRetry
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.utils.MemberBalanceUtils
import nz.co.garlerex.android.movie.abc.utils.Optional
import nz.co.garlerex.android.movie.abc.utils.get

import unnamed.LoyaltyActivity
import unnamed.LoyaltyItem
import unnamed.LoyaltyMemberItems
import unnamed.LoyaltyMessage
import io.reactivex.Completable
import org.joda.time.DateTime
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import io.reactivex.rxkotlin.subscribeBy

class DefaultLoyaltyService @Inject constructor(
    private val loyaltyStorage: LoyaltyMemberStorage,
    private val loyaltySettings: LoyaltySettings,
    private val userSessionManager: UserSessionManager,
    private val loyaltyMessageController: LoyaltyMessageController,
    private val loyaltyRepository: LoyaltyRepository,
    private val filmRepository: FilmRepository,
    private val bookingsRepository: BookingsRepository,
    private val bus: BusInterface) : LoyaltyService {

    /**
     * Assigned once in init from the repository, so every caller of getMemberPhoto gets the same
     * observable instance.
     */
    private val memberPhoto: Observable<Optional<File>>
    /**
     * Holds the most recent emission of the repository's loyalty data stream, written by the
     * subscription in init.
     */
    private var currentMemberData: LoyaltyData? = null
    /**
     * Holds the loyalty session token from the repository stream. It becomes null when the emitted
     * value is absent or when the stream errors.
     */
    private var loyaltySessionToken: String? = null

    init {
        // Both subscriptions write straight into the fields above. Their errors are only logged,
        // apart from the token being cleared.
        loyaltyRepository.loyaltyDataObservable.subscribeBy(
                onNext = { currentMemberData = it },
                onError = { Timber.e(it) })
        loyaltyRepository.userSessionToken.subscribeBy(
                onNext = { loyaltySessionToken = it.get()?.loyaltySessionToken },
                onError = { Timber.e(it); loyaltySessionToken = null })

        bus.register(this)

        memberPhoto = loyaltyRepository.memberPhoto
    }

    override fun getMemberPhoto(): Observable<Optional<File>> = memberPhoto

    override fun getLoyaltySessionToken(): String? = loyaltySessionToken

    override val loyaltyMemberId: String?
        get() = loyaltyStorage.loyaltyMemberId

    override fun getLoyaltyMemberItems(): LoyaltyMemberItems? = loyaltyStorage.loyaltyMemberItems

    override fun getLoyaltyMemberMessages(): Array<LoyaltyMessage>? = loyaltyStorage.loyaltyMemberMessages

    override fun getLoyaltyMember(): LoyaltyMember? = loyaltyStorage.loyaltyMember

    override fun getAnonymousMemberMessages(): Array<LoyaltyMessage>? = loyaltyStorage.anonymousMemberMessages

    /**
     * When nobody is logged in, this falls back to the stored anonymous member, so the id below
     * may be the anonymous member's.
     */
    override fun getCurrentLoyaltyMember(): LoyaltyMember? = getLoyaltyMember() ?: getAnonymousMember()

    override fun getCurrentLoyaltyMemberId(): String? = getCurrentLoyaltyMember()?.memberId

    override val userSessionIdIfUserIsLoggedIn: String?
        get() = if (isMemberLoggedIn()) {
            userSessionManager.storedUserSessionId
        }
        else {
            null
        }

    /**
     * A logged-in member's messages take priority; anonymous messages are counted only when an
     * anonymous member exists. Example: three messages, one with MessageReadDate set, gives 2. A
     * null or empty array gives 0.
     */
    override fun getUnreadMessageCount(): Int {
            val messages = when {
                isMemberLoggedIn() -> getLoyaltyMemberMessages()
                getAnonymousMember() != null -> getAnonymousMemberMessages()
                else -> null
            }

            if (messages?.isEmpty() == false) {
                return messages.count { it.MessageReadDate == null }
            }

            return 0
        }

    /**
     * Uses the same logged-in rule as the unread count, but does not check that an anonymous
     * member exists.
     */
    private val loyaltyMessagesFromCache: Array<LoyaltyMessage>?
        get() = if (isMemberLoggedIn()) loyaltyStorage.loyaltyMemberMessages else loyaltyStorage.anonymousMemberMessages

    override fun getAnonymousMember(): LoyaltyMember? = loyaltyStorage.anonymousLoyaltyMember

    override fun isMemberLoggedIn(): Boolean = loyaltyStorage.isMemberLoggedIn

    /**
     * Yields 0.0 when there is no logged-in member, no matching balance or no redemption rate.
     */
    override fun getDefaultBalanceTypeRedemptionRate(): Double =
        MemberBalanceUtils.getDefaultMemberBalance(getLoyaltyMember()?.balanceList)?.redemptionRate?.toDouble() ?: 0.0

    override fun getPaymentBalanceTypeRedemptionRate(): Double =
        MemberBalanceUtils.getPaymentMemberBalance(getLoyaltyMember()?.balanceList)?.redemptionRate?.toDouble() ?: 0.0

    override fun shouldFetchSavedCards(): Boolean = getLoyaltyMember() != null && loyaltySettings.cardWalletEnabled

    /**
     * Matches on recognitionID. A null id matches only an item whose recognitionID is also null.
     */
    private fun getLoyaltyItemFromCache(loyaltyItemId: String?): LoyaltyItem? {
        val loyaltyItems = getLoyaltyMemberItems() ?: return null

        return loyaltyItems.all.find { it.recognitionID == loyaltyItemId }
    }

    private fun getLoyaltyMessageFromCache(messageId: String?): LoyaltyMessage? {
        return loyaltyMessagesFromCache?.find { it.MessageId == messageId }
    }

    /**
     * Completes with the first emission flagged loggedIn. If the stream ends without one,
     * singleOrError fails with NoSuchElementException.
     */
    private fun loggedInEvent(): Single<LoyaltyData> = loyaltyRepository.loyaltyDataObservable
        .filter { it.loggedIn }
        .take(1)
        .singleOrError()

    override fun logoutLoyaltyMember(): Completable = loyaltyRepository.logoutLoyaltyMember(true)
            .doOnComplete {
                // Runs only after the repository logout completes. On error, bookings stay and no
                // logout event is posted.
                bookingsRepository.deleteAllBookings()
                bus.post(LoyaltyMemberLoggedOutEvent())
            }

    override fun loginLoyaltyMember(login: String, password: String): Single<LoyaltyMember> {
        return loyaltyRepository.loginLoyaltyMember(login, password).doOnSuccess {
            // The film cache is cleared only after a successful login.
            filmRepository.clearCache()
        }
    }

    override fun getLoyaltyMemberItemForIdAsync(loyaltyItemId: String?): Single<LoyaltyItem> {
        // A null id fails at once. A cached item is emitted without waiting for any login.
        if (loyaltyItemId == null) return Single.error(NotFoundException())

        val loyaltyItemFromCache = getLoyaltyItemFromCache(loyaltyItemId)
        if (loyaltyItemFromCache != null) return Single.just(loyaltyItemFromCache)

        // On a cache miss the fetch is deferred until a logged-in emission arrives. A missing id
        // in the fresh list then becomes NotFoundException.
        return loggedInEvent().flatMap {
            loyaltyRepository.getLoyaltyItems()
        }.map { memberItemList ->
            memberItemList.all.find { it.recognitionID == loyaltyItemId }
                    ?: throw NotFoundException()
        }
    }

    override fun getLoyaltyMessageForIdAsync(messageId: String?): Single<LoyaltyMessage> {
        if (messageId == null) return Single.error(NotFoundException())

        val loyaltyMessageFromCache = getLoyaltyMessageFromCache(messageId)
        if (loyaltyMessageFromCache != null) return Single.just(loyaltyMessageFromCache)

        // Follows the same cache-then-wait-for-login path as the item lookup, searching messages
        // by MessageId.
        return loggedInEvent().flatMap {
            loyaltyRepository.getLoyaltyMessages()
        }.map { loyaltyMessages ->
            loyaltyMessages.find { it.MessageId == messageId }
                    ?: throw NotFoundException()
        }
    }

    override fun reloadLoyaltyItems(): Completable {
        // The refreshed details are discarded; only completion or error is passed on.
        return loyaltyRepository.refreshCurrentLoyaltyMemberDetails().toCompletable()
    }

    override fun attemptLoginForCreatedMember(newMember: LoyaltyMember): Single<LoyaltyMember> {
        return loyaltyRepository.attemptLoginForCreatedMember(newMember)
    }

    override fun createNewMemberAndLogin(newMember: LoyaltyMember): Single<LoyaltyMember> {
        // The creation result is ignored; login is attempted with the member object passed in.
        return loyaltyRepository.createNewMember(newMember).flatMap {
            attemptLoginForCreatedMember(newMember)
        }
    }

    override fun updateLoyaltyMember(member: LoyaltyMember): Single<Boolean> {
        // The lambda receives a session token from the session manager helper and passes its
        // userSessionId to the repository.
        return userSessionManager.sendWithUserSessionIdRetry { loyaltyRepository.updateLoyaltyMember(member, it.userSessionId) }
    }

    /**
     * Changes the password for the provided Loyalty Member.
     * @param member The member whose password is changed.
     */
    override fun changeMemberPassword(member: LoyaltyMember, oldPassword: String): Single<Boolean> {
        // Uses the same session id helper as updateLoyaltyMember, with the old password passed
        // through.
        return userSessionManager.sendWithUserSessionIdRetry {  loyaltyRepository.changeMemberPassword(member, oldPassword, it.userSessionId) }
    }

    /**
     * Example: with balances [A (default), B], a null or empty name returns A's pointsRemaining
     * and "B" returns B's. An unknown name, or a missing or empty list, gives null.
     */
    override fun getLoyaltyBalance(balanceName: String?): Double? {
        val balances = getLoyaltyMember()?.balanceList
        return when {
            balances.isNullOrEmpty() -> null
            else -> {
                // Without a balance name the default balance is used
                balances.find { if (balanceName.isNullOrEmpty()) it.isDefault else balanceName == it.balanceTypeID }?.pointsRemaining
            }
        }
    }

    override fun trackMemberActivities(activities: List<LoyaltyActivity>?): Completable
            = loyaltyRepository.trackMemberActivities(activities)

    override fun clearAnonymousMember(): Completable =
            Single.create<Boolean> {
                it.onSuccess(loyaltyStorage.anonymousLoyaltyMember != null)
            }.flatMapCompletable {
                if (it) loyaltyRepository.clearAnonymousMember()
                else Completable.complete()
            }

    override fun markMessageAsRead(loyaltyMessage: LoyaltyMessage): Completable {
        return loyaltyRepository.markMessageAsRead(loyaltyMessage)
                .doOnComplete {
                    // The stored copy that gets updated is the controller's selected message,
                    // which is not necessarily the loyaltyMessage argument.
                    val selectedMessage = loyaltyMessageController.selectedMessage
                    if (selectedMessage != null) {
                        updateStoredMessageAsRead(selectedMessage.MessageId, selectedMessage.RecognitionId)
                    }
                }.doOnError { Timber.e(it) }
    }

    /**
     * Mutates the array in place and returns the same array. Only the first message matching both
     * MessageId and RecognitionId gets the current time as its read date.
     */
    private fun updateMessageInListAsRead(messageId: String, recognitionId: Int, loyaltyMessages: Array<LoyaltyMessage>): Array<LoyaltyMessage> {
        for (message in loyaltyMessages) {
            if (message.MessageId == messageId && message.RecognitionId == recognitionId) {
                message.MessageReadDate = DateTime()
                break
            }
        }

        return loyaltyMessages
    }

    private fun updateStoredMessageAsRead(messageId: String, recognitionId: Int) {
        // Each branch returns without writing if its stored list is null. Nothing happens when
        // there is neither a logged-in nor an anonymous member.
        if (isMemberLoggedIn()) {
            val loyaltyMessages = updateMessageInListAsRead(messageId, recognitionId,
                    loyaltyStorage.loyaltyMemberMessages ?: return)

            // Writes the array back so the new read date is persisted, not just changed in memory.
            loyaltyStorage.putLoyaltyMemberMessages(loyaltyMessages)
        } else if (getAnonymousMember() != null) {
            val loyaltyMessages = updateMessageInListAsRead(messageId, recognitionId,
                    loyaltyStorage.anonymousMemberMessages ?: return)

            loyaltyStorage.putAnonymousMemberMessages(loyaltyMessages)
        }
    }
}
