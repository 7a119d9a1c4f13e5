/*
 * Builds the display state for a concession booking linked to a parent booking. setup stores both
 * bookings, takes the title from the first concession and joins every concession into one
 * subtitle. The barcode shown is the parent booking's, in a format that starts from app settings
 * and can be replaced through setFormat. openBooking marks the concession booking as selected and
 * advances the state machine with CONTINUE, so setup must run before openBooking or getBarcode.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import com.google.inject.Inject
import com.google.zxing.BarcodeFormat
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions

class LinkedConcessionBookingViewModelImpl @Inject
constructor(private val stringResources: StringResources, private val bookingDisplayData: IBookingDisplayData,
            private val stateMachineActions: IStateMachineActions) : LinkedConcessionBookingViewModel {

    // Filled by injectMembers in init rather than by the constructor.
    @Inject private lateinit var appSettings: AppSettings
    private var booking: Booking? = null

    private lateinit var format: BarcodeFormat

    private var title: String = ""
    private var subtitle: String = ""

    override fun getTitle(): String = title
    override fun getSubtitle(): String = subtitle
    override fun getFormat(): BarcodeFormat = format
    override fun setFormat(format: BarcodeFormat) {
        this.format = format
    }

    // backs the barcode property, which throws if it is read before setup()
    private var parentBooking: Booking? = null

    // Uses the parent booking's barcode, not the concession booking's, and also throws if that
    // barcode is null.
    override fun getBarcode(): String = parentBooking!!.barcode!!

    init {
        // Member injection must run before the next line reads appSettings, or the lateinit access
        // throws.
        Injection.getInjector().injectMembers(this)
        format = appSettings.bookingBarcodeFormat
    }

    override fun openBooking() {
        bookingDisplayData.setSelectedBookingId(booking!!.vistaBookingId)
        stateMachineActions.next(Action.CONTINUE)
    }

    override fun setup(booking: Booking, parentBooking: Booking) {
        this.booking = booking
        this.parentBooking = parentBooking

        // Throws if the booking has no concessions.
        title = booking.concessions[0].description

        val sb = StringBuilder()
        for (concession in booking.concessions) {
            // The separator goes only between entries, so two concessions give entry one,
            // separator, entry two, with no trailing separator.
            if (sb.isNotEmpty()) {
                sb.append(stringResources.getString(R.string.booking_seat_separator))
            }

            sb.append(stringResources.getString(R.string.concessions_package_sub_description_format,
                    concession.quantityBooked,
                    concession.description))
        }

        subtitle = sb.toString()
    }
}
