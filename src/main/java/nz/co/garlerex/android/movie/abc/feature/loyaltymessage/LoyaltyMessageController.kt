/*
 * Runs the flow for answering a loyalty message: it keeps the latest loyalty data from the
 * repository, opens the chooser screen that matches a message's response type, and sends the
 * user's reply. init() must be called to start receiving data. showResponseChooser sets the
 * selected message that respond() later reads. The chooser page has to be registered through
 * setCurrentChooser before respond() runs, because the progress and result callbacks dereference
 * it with !!. The message list fragment is held so that fresh data can trigger its refresh, and
 * clearLoyaltyMessageContentFragment releases it.
 */
package nz.co.garlerex.android.movie.abc.feature.loyaltymessage

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.TrackingService
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository.LoyaltyData
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.BaseMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.ListLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.NoneLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.NumberLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.loyaltymessage.chooser.TextLoyaltyMessageChooserFragment
import nz.co.garlerex.android.movie.abc.feature.pushnotification.NotificationUpdater
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PendingNotificationStorage
import nz.co.garlerex.android.movie.abc.feature.pushnotification.TrackingSource
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment
import unnamed.DisposableBag
import unnamed.LoyaltyMessage
import unnamed.LoyaltyResponse
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * One per app: it holds the message being answered between the list, the chooser pages and the
 * loyalty service.
 */
@Singleton
class LoyaltyMessageController @Inject constructor(
    private val navigationController: NavigationController,
    private val mPendingNotificationStorage: PendingNotificationStorage,
    private val mNotificationUpdater: NotificationUpdater,
    bus: BusInterface,
    private val mTrackingService: TrackingService,
    private val loyaltyRepository: LoyaltyRepository,
    private val loyaltyService: LoyaltyService
) {

    /**
     * Maps a message's ResponseDataType text to the kind of chooser screen that
     * showResponseChooser opens.
     */
    enum class LoyaltyMessageType private constructor(private val mText: String) {

        None("None"),
        List("List"),
        Number("Number"),
        Text("Text");

        companion object {

            /**
             * Matching ignores case, so "list" and "LIST" both give List. Null or unknown text
             * throws IllegalArgumentException, which leaves showResponseChooser after the
             * notification is cleared and selectedMessage is set, but before any screen opens.
             */
            fun fromString(text: String?): LoyaltyMessageType {
                text?.let {
                    for (type in values()) {
                        if (text.equals(type.mText, ignoreCase = true)) {
                            return type
                        }
                    }
                }
                throw IllegalArgumentException("No constant with text $text found")
            }
        }
    }

    /**
     * Kept as a field so the success callback in respond() can read back MessageData to pick which
     * toast to show.
     */
    private var mResponse: LoyaltyResponse? = null
    /**
     * Set by showResponseChooser and read by respond(), which assumes it is non-null.
     */
    var selectedMessage: LoyaltyMessage? = null
        private set

    /**
     * The chooser page that respond() shows progress on; it must be set before a reply is sent.
     */
    private var mCurrentChooser: VistaFragment? = null

    /**
     * Latest snapshot from loyaltyDataObservable; it stays null until the first emission, and
     * getMessages() returns null until then.
     */
    private var mCurrentLoyaltyData: LoyaltyData? = null

    private var mLoyaltyMessageContentFragment: LoyaltyMessageContentFragment? = null

    // Disposables
    private val disposables: DisposableBag

    init {
        disposables = DisposableBag()

        bus.register(this)
    }

    /**
     * The notification display is updated only when remove() reports that an entry for this
     * message id existed, so messages with no pending notification cause no update.
     */
    private fun clearNotificationForMessageIfAny(message: LoyaltyMessage) {

        // Check if there is a pending notification
        if (mPendingNotificationStorage.remove(message.MessageId)) {
            // If yes, update the notification
            mNotificationUpdater.update()
        }
    }

    private fun openDetails(chooser: BaseMessageChooserFragment, parent: FragmentActivity) {
        val manager = parent.supportFragmentManager

        // Replacing the content frame and adding a back-stack entry lets Back return to the
        // previous screen; executePendingTransactions then applies the change before this method
        // returns.
        manager.beginTransaction()
                .replace(R.id.activity_main_content_frame, chooser)
                .addToBackStack(null)
                .commit()
        manager.executePendingTransactions()
    }

    /**
     * The data is stored before the refresh so that the list, reading through getMessages(), sees
     * the new messages.
     */
    private fun refreshLoyaltyData(loyaltyData: LoyaltyData) {
        mCurrentLoyaltyData = loyaltyData
        mLoyaltyMessageContentFragment?.refreshMessageList()
    }

    fun clearLoyaltyMessageContentFragment() {
        mLoyaltyMessageContentFragment = null
    }

    fun dispose() {
        disposables.dispose()
    }

    fun getMessages(): Array<LoyaltyMessage>? {
        mCurrentLoyaltyData?.let {
            return it.messages
        }
        return null
    }

    /**
     * Errors from the stream are swallowed, so a failure silently ends updates; each call adds
     * another subscription to the bag.
     */
    fun init() {
        disposables.add(loyaltyRepository.loyaltyDataObservable.subscribe(
            Consumer { loyaltyData -> refreshLoyaltyData(loyaltyData) },
            Consumer<Throwable> { },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer())
        )
    }

    /**
     * For example, respond("") sends an empty MessageData, and on success the "deleted" toast is
     * shown instead of "replied".
     */
    @SuppressLint("CheckResult")
    fun respond(value: String) {
        mResponse = LoyaltyResponse()

        mResponse!!.MessageId = selectedMessage!!.MessageId.toInt()
        mResponse!!.MessageData = value
        mResponse!!.RecognitionId = selectedMessage!!.RecognitionId

        loyaltyRepository.replyToLoyaltyMessage(mResponse!!)
                .doOnSubscribe(Consumer {
                    // Progress appears as soon as the reply request is subscribed, before any
                    // network result.
                    mCurrentChooser!!.showProgress()
                })
                .subscribe(Action {
                    // On success the progress is hidden and the chooser screen is popped,
                    // returning to wherever the user opened it from.
                    mCurrentChooser!!.hideProgress(0)
                    navigationController.popFragment()
                    val message = if (TextUtils.isEmpty(mResponse!!.MessageData)) R.string.loyalty_messages_response_deleted else R.string.loyalty_messages_response_replied
                    navigationController.showToast(message)
                }, Consumer<Throwable> {
                    // On failure the progress is hidden with a retry label and the chooser stays
                    // open, so the user can send again.
                    mCurrentChooser!!.hideProgress(R.string.label_retry)
                    navigationController.showCroutonAlert(R.string.loyalty_messages_response_error)

                })
    }

    fun setCurrentChooser(currentChooser: VistaFragment) {
        mCurrentChooser = currentChooser
    }

    fun clearCurrentChooser() {
    }

    fun setLoyaltyMessageContentFragment(fragment: LoyaltyMessageContentFragment) {
        mLoyaltyMessageContentFragment = fragment
    }

    /**
     * Uses a tracking source built from the message's own id, for callers that have no other
     * source.
     */
    fun showResponseChooser(message: LoyaltyMessage, parent: FragmentActivity) {
        val source = TrackingSource.message(message.MessageId)
        showResponseChooser(message, source, parent)
    }

    /**
     * Order matters here: the selected message is stored before the chooser fragment opens, so the
     * chooser can read selectedMessage.
     */
    @SuppressLint("CheckResult")
    fun showResponseChooser(message: LoyaltyMessage, source: TrackingSource,
                            parent: FragmentActivity?) {

        // Clear pending notification
        clearNotificationForMessageIfAny(message)

        selectedMessage = message

        val responseDataType = LoyaltyMessageType.fromString(message.ResponseDataType)

        mTrackingService.trackMessageOpened(selectedMessage!!.MessageId, source)

        // With an activity the chooser fragment is swapped in directly; without one, the
        // navigation controller is asked to show the screen for that type.
        when (responseDataType) {
            LoyaltyMessageType.List -> if (parent != null) {
                openDetails(ListLoyaltyMessageChooserFragment(), parent)
            } else {
                navigationController.showLoyaltyMessage(responseDataType)
            }

            LoyaltyMessageType.Number -> if (parent != null) {
                openDetails(NumberLoyaltyMessageChooserFragment(), parent)
            } else {
                navigationController.showLoyaltyMessage(responseDataType)
            }

            LoyaltyMessageType.Text -> if (parent != null) {
                openDetails(TextLoyaltyMessageChooserFragment(), parent)
            } else {
                navigationController.showLoyaltyMessage(responseDataType)
            }

            LoyaltyMessageType.None -> if (parent != null) {
                openDetails(NoneLoyaltyMessageChooserFragment(), parent)
            } else {
                navigationController.showLoyaltyMessage(responseDataType)
            }
        }

        // If the message hasn't been read yet, mark it as read
        if (message.MessageReadDate == null) {
            // Only messages with no MessageReadDate are marked as read; both the result and any
            // error of this call are ignored.
            loyaltyService.markMessageAsRead(message).subscribe(
                    Action { },
                    Consumer<Throwable> { })
        }
    }
}
