/*
 * Drives the start-my-order popover for one booking. setup checks the feature flag and cinema id,
 * then fetches the collection status and passes it to refresh. refresh fills the inherited
 * observable fields to show a pick-up number, a start-my-order offer, or nothing. action asks the
 * service to start the order; after a short delay it refreshes with the returned status and emits
 * actionSucceedEvent, while failures become a user message on actionFailedEvent. dismiss marks the
 * status dismissed and saves it, and setup must run first because every other path reads the
 * booking.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.os.Handler

import androidx.annotation.ColorInt
import androidx.databinding.ObservableBoolean

import com.android.volley.VolleyError
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.feature.application.IntegerResources
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.ui.fragments.components.info.InfoPopoverViewModel
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.canStartMyOrder
import nz.co.garlerex.android.movie.abc.utils.orFalse

import org.jdeferred.AlwaysCallback
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class BookingInfoStartMyOrderViewModel @Inject constructor(
        private val stringResources: StringResources,
        private val integerResources: IntegerResources,
        private val bookingCollectionService: IBookingCollectionService,
        private val ticketingSettings: TicketingSettings
) : InfoPopoverViewModel<BookingCollectionStatus>(), IBookingInfoStartMyOrderViewModel, IColorProviderViewModel {

    /**
     * Starts hidden so nothing shows before setup and refresh decide what to display.
     */
    init {
        visible.set(false)
    }

    /**
     * Set only in setup; action, dismiss and the offer check read it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var booking: Booking

    private val colorProvider = Injection.getInjector().getInstance(IColorProviderViewModel::class.java)
    override val contentVisible = ObservableBoolean(true)
    /**
     * Last model given to refresh; it stays null until a lookup or action completes, and while
     * null dismiss builds a fresh status instead.
     */
    private var collectionStatus: BookingCollectionStatus? = null

    override val actionSucceedEvent: PublishSubject<BookingCollectionStatus> = PublishSubject.create<BookingCollectionStatus>()

    override val actionFailedEvent: PublishSubject<String> = PublishSubject.create<String>()

    override val visibilityChangedEvent: Subject<Boolean> = PublishSubject.create<Boolean>()

    override fun action() {
        // The always callback clears this flag, so the progress indicator drops after both success
        // and failure.
        activityInProgress.set(true)

        bookingCollectionService.requestStartMyOrder(booking)
                .then(DoneCallback { pendingRefresh(it) })
                .fail(FailCallback { parseError(it) })
                .always(AlwaysCallback { _, _, _ -> activityInProgress.set(false) })
    }

    private fun pendingRefresh(status: BookingCollectionStatus) {
        // Hide the content while the popup switches to the new status
        contentVisible.set(false)
        // The no-argument Handler posts to the calling thread's looper, and the delay is the
        // platform medium animation time while the content is hidden. Fields are updated before
        // actionSucceedEvent fires, so listeners read the new status.
        Handler().postDelayed({
            refresh(status)
            actionSucceedEvent.onNext(status)
            contentVisible.set(true)
        }, integerResources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
    }

    private fun parseError(error: Throwable) {
        val message = when {
            // Only a Volley error that TaskSuccessState classifies as a network failure gets the
            // generic network message; any other throwable gets the start-my-order error text.
            error is VolleyError && TaskSuccessState.from(error) == TaskSuccessState.FailedNetworkError ->
                stringResources.getString(R.string.message_generic_network_error)
            else -> stringResources.getString(R.string.start_my_order_error)
        }

        actionFailedEvent.onNext(message)
    }

    override fun dismiss() {
        visible.set(false)

        val status = collectionStatus
        // With no known status, a new one is built from the booking's ids, using an empty cinema
        // id when the booking has no cinema.
        val updateStatus = status
                ?: BookingCollectionStatus(booking.vistaBookingId, booking.cinema?.id
                ?: "", true, null)

        updateStatus.dismissed = true
        // Saving the dismissed flag means a later refresh with this status hides the popover.
        bookingCollectionService.updateCollectionStatus(updateStatus)

        visibilityChangedEvent.onNext(false)
    }

    override fun refresh(model: BookingCollectionStatus?) {
        this.collectionStatus = model

        if (model == null) {
            // No status yet means no order was started, so the offer is considered.
            return showStartMyOrder()
        }

        if (model.dismissed) {
            return visible.set(false)
        }

        // A null or empty pick-up number falls through to the offer; for example "" fails takeIf
        // and showStartMyOrder runs.
        model.pickUpNumber.takeIf { it?.isNotEmpty() == true }?.let {
            showExistingBookingStatus()
        } ?: showStartMyOrder()
    }

    private fun showExistingBookingStatus() {
        // A dismissed status selects the abbreviated title, no message and no visibility event;
        // otherwise the full title and message are shown.
        val isDismissed = collectionStatus?.dismissed.orFalse()
        title.set(stringResources.getString(if (isDismissed) R.string.pickup_number_abbreviated_title else R.string.pickup_number_popup_title))
        // A null pick-up number is shown as "-".
        heroText.set(collectionStatus?.pickUpNumber ?: "-")
        message.set(if (isDismissed) null else stringResources.getString(R.string.pickup_number_popup_message))
        showButton.set(false)
        buttonText.set(null)
        visible.set(true)

        // Announce the visibility change only when the full popup is shown (not dismissed)
        if (!isDismissed) {
            visibilityChangedEvent.onNext(true)
        }
    }

    private fun showStartMyOrder() {
        asRx {
            booking.canStartMyOrder(bookingCollectionService, ticketingSettings, false, false)
        }.subscribeBy { canStartMyOrder: Boolean ->
            if (canStartMyOrder && !booking.isConcessionOnly) {
                title.set(stringResources.getString(R.string.start_my_order_popup_title))
                heroText.set(null)
                message.set(stringResources.getString(R.string.start_my_order_popup_message))
                showButton.set(true)
                buttonText.set(stringResources.getString(R.string.start_my_order_button_label))
                visible.set(true)
            } else {
                visible.set(false)
            }
        }
    }

    override fun setup(booking: Booking) {
        this.booking = booking

        // With the feature off or no cinema id, the popover stays hidden and no status lookup is
        // made.
        if (!ticketingSettings.isStartMyOrderEnabled) {
            visible.set(false)
            return
        }

        if (booking.cinema?.id.isNullOrEmpty()) {
            visible.set(false)
            return
        }

        // There is no fail handler, so a failed lookup leaves the popover as it was.
        bookingCollectionService.getCollectionStatus(this.booking)
                .then(DoneCallback { refresh(it) })
    }

    /**
     * Delegates to the color provider taken from the injector in the field above.
     */
    @ColorInt
    override fun getSecondaryAccentColor(): Int = colorProvider.secondaryAccentColor
}
