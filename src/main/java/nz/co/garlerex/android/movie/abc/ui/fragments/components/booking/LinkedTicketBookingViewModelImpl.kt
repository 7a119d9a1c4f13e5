/*
 * Builds the title, subtitle and film image URLs for a ticket booking shown as a linked item, all
 * taken from the booking's session in setup. openBooking marks this booking as selected in the
 * shared display data and advances the state machine with CONTINUE, so it needs setup to have
 * stored the booking first.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.feature.application.DimensionResources
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.statemachine.Action
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions

class LinkedTicketBookingViewModelImpl @Inject
constructor(private val dateFormatProvider: IDateFormatProvider,
            private val cdnUrlFactory: CdnUrlHelper,
            private val bookingDisplayData: IBookingDisplayData,
            private val stateMachineActions: IStateMachineActions,
            private val bookingCollectionService: IBookingCollectionService,
            private val dimensionResources: DimensionResources) : LinkedTicketBookingViewModel {

    override var imageUrl: String? = null
    override var fallbackImageUrl: String? = null
    override var subtitle: String? = null
    override var title: String? = null

    private var bookingId: String? = null
    private var booking: Booking? = null
    private var session: Session? = null

    override fun openBooking() {
        bookingDisplayData.setSelectedBookingId(booking!!.vistaBookingId)
        stateMachineActions.next(Action.CONTINUE)
    }

    // Every display field is overwritten here, so calling setup again fully replaces the previous
    // booking's state.
    override fun setup(booking: Booking) {
        this.booking = booking
        // Throws if the booking has no session for a null argument.
        val session = booking.getSession(null)!!

        title = session.film.title

        // Time comes before date, so the result reads as short time, comma, short date.
        subtitle = dateFormatProvider.shortTime(session.showtime) + ", " + dateFormatProvider.shortDate(session.showtime)

        // When a cinema is present it is put in front, giving cinema name, time, date; without one
        // the subtitle stays time, date.
        if (session.cinema != null) {
            subtitle = session.cinema.name + ", " + subtitle
        }

        bookingId = booking.vistaBookingId

        // Width and height both use the same dimension, so the requested image is square.
        imageUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(session.film.id, false))
                .setSize(dimensionResources.getDimensionPixelSize(R.dimen.booking_detail_deliveries_qrcode_height),
                        dimensionResources.getDimensionPixelSize(R.dimen.booking_detail_deliveries_qrcode_height)).toString()

        // Built the same way as imageUrl; only the boolean passed to the URL helper differs.
        fallbackImageUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(session.film.id, true))
                .setSize(dimensionResources.getDimensionPixelSize(R.dimen.booking_detail_deliveries_qrcode_height),
                        dimensionResources.getDimensionPixelSize(R.dimen.booking_detail_deliveries_qrcode_height)).toString()
    }
}
