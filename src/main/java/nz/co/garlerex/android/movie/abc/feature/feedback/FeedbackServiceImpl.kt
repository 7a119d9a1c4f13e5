/*
 * Implements the feedback service on top of a tracking store, a promise cache and the mobile API.
 * The ask and reminder flags are read from and written to the tracking service. Availability is
 * kept in a local flag that the availability call updates. Sending builds a request carrying
 * device, app and cinema properties and sends it through the user session manager. If a send
 * promise is already stored, that promise is wrapped instead. Errors are turned into user-facing
 * strings by getErrorMessage.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import android.os.Build

import com.android.volley.VolleyError

import java.util.LinkedHashMap

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.PromiseManager
import nz.co.garlerex.android.movie.abc.appservice.TrackingService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.sendWithUserSessionIdRetry
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.utils.asCompletable
import nz.co.garlerex.android.movie.mobileApi.models.GetFeedbackAvailabilityRequest
import nz.co.garlerex.android.movie.mobileApi.models.SendFeedbackRequest
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi
import timber.log.Timber
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import javax.inject.Inject


class FeedbackServiceImpl @Inject constructor (
    private val trackingService: TrackingService,
    private val userSessionManager: UserSessionManager,
    private val stringResources: StringResources,
    private val promiseManager: PromiseManager,
    private val mobileApi: MobileApi) : FeedbackService {

    /**
     * True only when the stored flag is set and the purchase count is a multiple of three: it asks
     * with 3 or 6 purchases but not with 4, and a count of 0 also counts.
     */
    override fun shouldAskForFeedback(): Boolean =
        trackingService.shouldAskForFeedback() && trackingService.purchaseSuccesses % 3 == 0

    override fun setShouldAskForFeedback(shouldAsk: Boolean) = trackingService.setShouldAskForFeedback(shouldAsk)

    override fun shouldShowReminder(): Boolean = trackingService.shouldShowReminder()

    override fun setShouldShowReminder(shouldShow: Boolean) = trackingService.setShouldShowReminder(shouldShow)
    /**
     * False until an availability call has run, then set by each completion or error of that call.
     */
    private var feedbackServiceAvailable: Boolean = false

    override fun createPropertiesMap(): MutableMap<String, String> {
        // LinkedHashMap keeps the properties in the order they are added below.
        val properties = LinkedHashMap<String, String>()

        val versionName = "5.08.700"
        properties["App Version Name"] = versionName

        val versionCode = 26942338.toString()
        properties["App Version Code"] = versionCode

        val customer = stringResources.getString(R.string.app_name)
        properties["Customer"] = customer

        properties["Git SHA"] = "a141b69791"

        properties["Product"] = Build.PRODUCT

        properties["Model"] = Build.MODEL

        properties["Device"] = Build.DEVICE

        properties["Brand"] = Build.BRAND

        properties["OS Version"] = Build.VERSION.RELEASE + "," + Build.VERSION.INCREMENTAL
        return properties
    }

    override fun getErrorMessage(error: Throwable): String {
        // Volley errors map to the connection message only on a network failure, and every other
        // Volley state gets the generic message without logging. Errors of other types are logged
        // first.
        if (error is VolleyError) {
            val state = TaskSuccessState.from(error)
            when (state) {
                TaskSuccessState.FailedNetworkError -> return stringResources.getString(R.string.list_empty_check_connection)
                else -> return stringResources.getString(R.string.feedback_form_send_error)
            }
        }
        Timber.e(error)
        return stringResources.getString(R.string.feedback_form_send_error)
    }

    override fun getFeedbackAvailability(): Completable {
        val request = GetFeedbackAvailabilityRequest()
        return mobileApi.getFeedbackAvailability(request)
            .doOnComplete(Action {
                feedbackServiceAvailable = true
            })
            .doOnError(Consumer<Throwable> {
                // Runs before the error is replaced below, so the flag turns false on any failure.
                feedbackServiceAvailable = false
            })
            .onErrorResumeNext(object : Function<Throwable, CompletableSource> {
                // Subscribers receive a new Throwable whose message is the user-facing text, not
                // the original error.
                override fun apply(t: Throwable) = Completable.error(Throwable(getErrorMessage(t)))
            })
    }

    override val isFeedbackServiceAvailable: Boolean
        get() = feedbackServiceAvailable

    override fun sendFeedback(feedback: Feedback): Completable =
        if (promiseManager.contains("feedbackPromise")) {
            asCompletable { promiseManager.get<Unit, VolleyError, TaskSuccessState>("feedbackPromise") }
        } else {
            val request = SendFeedbackRequest()
            request.replyToAddress = feedback.emailAddress
            request.message = feedback.message

            val properties = createPropertiesMap()
            val cinemaId = feedback.option.cinema.id
            val cinemaName = feedback.option.cinema.name
            // Cinema details are added only when both id and name are present. Otherwise the name
            // becomes General Feedback and no id is sent.
            if (cinemaId != null && cinemaName != null) {
                properties["Cinema Name"] = cinemaName
                properties["Cinema Id"] = cinemaId
            } else {
                properties["Cinema Name"] = "General Feedback"
            }

            request.message = feedback.message
            request.properties = properties

            userSessionManager.sendWithUserSessionIdRetry {
                // The session id comes from the value the session manager passes in and is set on
                // the request inside the block, just before the API call.
                request.userSessionId = it.userSessionId
                // The send becomes a Single of Unit for the session manager, and ignoreElement
                // turns the result back into a Completable.
                mobileApi.sendFeedback(request).toSingleDefault(Unit)
            }.ignoreElement()
        }
}
