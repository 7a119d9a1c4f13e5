package nz.co.garlerex.android.movie.abc.feature.feedback
import io.reactivex.Completable


/**
 * Send and availability calls return Completable streams; the ask and reminder flags are stored by the
 * implementation.
 */
interface FeedbackService {

    fun getErrorMessage(error: Throwable): String

    fun createPropertiesMap(): MutableMap<String, String>

    fun getFeedbackAvailability(): Completable

    val isFeedbackServiceAvailable: Boolean

    /**
     * True only when asking is enabled and the purchase count is a multiple of three, so with
     * asking on it is true at 0, 3 and 6 purchases and false at 1, 2, 4 and 5.
     */
    fun shouldAskForFeedback(): Boolean

    fun setShouldAskForFeedback(shouldAsk: Boolean)

    fun shouldShowReminder(): Boolean

    fun setShouldShowReminder(shouldShow: Boolean)

    fun sendFeedback(feedback: Feedback): Completable
}
