package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.google.inject.Inject

import java.util.concurrent.TimeUnit

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.feature.application.DimensionResources
import nz.co.garlerex.android.movie.abc.feature.application.RawResource
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.SeatUtils
import nz.co.garlerex.android.movie.abc.utils.findSeatSpecs

import unnamed.ah2
import unnamed.cf2
import unnamed.de2
import unnamed.dl2
import unnamed.ee2
import unnamed.f52
import unnamed.fg2
import unnamed.ge2
import unnamed.ig2
import unnamed.jj2
import unnamed.lh2
import unnamed.mf2
import unnamed.qh2
import unnamed.rf2
import unnamed.rn2
import unnamed.se2
import unnamed.tn2
import unnamed.ve2
import unnamed.z03
import unnamed.ze2

class ShareImageViewModelImpl @Inject constructor(private val cdnUrlFactory: CdnUrlHelper,
                                                  private val stringResources: StringResources,
                                                  private val dateFormatProvider: IDateFormatProvider,
                                                  private val mSettings: AppSettings,
                                                  private val rawResourceProvider: RawResource,
                                                  private val dimensionResources: DimensionResources) : ShareImageViewModel {
    override lateinit var seats: String
    override lateinit var cinemaWithSeats: String
    override val barCodeDrawable: ObservableField<Drawable?> = ObservableField()
    override lateinit var sessionSummary: String
    override lateinit var barcode: String
    override val radiusBlur = 10
    override var welcomeVisible: Boolean = false
    override lateinit var invitation: String
    override lateinit var bgImageUrl: String
    override lateinit var posterImageUrl: String
    override lateinit var bgFallbackImageUrl: String
    override lateinit var cinema: String
    override lateinit var movie: String
    private lateinit var booking: Booking
    override lateinit var time: String
    override lateinit var posterImageLoadCallback: ee2
    override lateinit var bgImageLoadCallback: ee2
    // Completes once the background image load callback is signalled
    private val backgroundImageObservable: de2 = ah2(ge2 { bgImageLoadCallback = it })
    // Completes once the poster image load callback is signalled
    private val posterImageObservable: de2 = ah2(ge2 { posterImageLoadCallback = it })
    override val visibilityChangedEvent = tn2()

    override fun setup(film: Film, cinema: Cinema, sessionInfo: List<SessionModel>) {
        this.cinema = cinema.name
        this.movie = film.title
        // Background is requested at 800x450 (16:9); the fallback uses the same size so swapping
        // sources keeps the layout.
        this.bgImageUrl = cdnUrlFactory.createUrlForLandscapeFilmImage(film.id, false)
                .setSize(800, 450)
                .toString()
        this.posterImageUrl = cdnUrlFactory.createUrlForFilmImage(film.id).toString()
        this.bgFallbackImageUrl = cdnUrlFactory.createUrlForLandscapeFilmImage(film.id, true)
                .setSize(800, 450)
                .toString()

        this.time = buildSessionString(sessionInfo)

        generateTrail()
    }

    private fun buildSessionString(list: List<SessionModel>): String {
        val count = list.size
        // Throws on an empty list; callers must pass at least one session, and only the first
        // session's showtime is used for the day.
        val day = dateFormatProvider.EEE_d_MMM(list[0].session.showtime)
        // Plural header only when more than one session, e.g. 3 sessions gives the plural string
        // with count 3.
        return if (count > 1) stringResources.getString(R.string.share_movie_session_header_plural, count, day)
        else stringResources.getString(R.string.share_movie_session_header, count, day)
    }

    override fun setup(booking: Booking, session: Session, imageType: Int) {
        // Without a film id nothing is set, so the lateinit fields stay uninitialised and reading
        // them afterwards throws.
        if (session.film != null && !session.film.id.isNullOrEmpty()) {
            this.booking = booking
            this.cinema = session.cinema.name
            this.movie = session.film.title
            this.invitation = stringResources.getString(R.string.booking_share_invitation)
            this.time = dateFormatProvider.EEE_d_MMM(session.showtime) + ", " + dateFormatProvider.shortTime(session.showtime)

            // Screen name prefers the first booked session, then delivery info; it may still be
            // null, which string templating renders as text.
            val screen = when {
                booking.sessions != null && booking.sessions.any() -> booking.sessions[0].screenName
                booking.deliveryInfo != null -> booking.deliveryInfo?.screen
                else -> ""
            }

            // Specs with an empty row are skipped, so seats with no row never appear in the seat
            // list.
            val sections = findSeatSpecs(booking)
                    .filter { it.row.isNotEmpty() }
            val seatStrings = sections.flatMap { spec ->
                spec.seats.map { " ${spec.row} ${SeatUtils.formatRowLine(it, " ")}" }
            }
            val seatsWithPrefix = when {
                seatStrings.isNullOrEmpty() -> ""
                else -> {

                    // Singular or plural header follows the seat count of the first session, not
                    // the number of formatted seat strings.
                    val numberOfSeats = booking.sessions?.getOrNull(0)?.seats?.size ?: 0
                    val seatsSectionHeader = stringResources.getString(
                            if (numberOfSeats > 1) R.string.booking_seats_format
                            else R.string.booking_seat_format)
                    val seatsFormatted = seatStrings.joinToString()
                    ", " + String.format(seatsSectionHeader, seatsFormatted)
                }
            }
            this.seats = "$screen$seatsWithPrefix"
            // Built after seats is assigned, since it embeds that value.
            this.cinemaWithSeats = "${booking.getSession(null).cinema.name}, $seats"

            this.bgImageUrl = cdnUrlFactory.createUrlForLandscapeFilmImage(session.film.id, false)
                    .setSize(800, 450)
                    .toString()
            this.posterImageUrl = cdnUrlFactory.createUrlForFilmImage(booking.getSession(null).film.id)
                    .toString()
            this.bgFallbackImageUrl = cdnUrlFactory.createUrlForLandscapeFilmImage(session.film.id, true)
                    .setSize(800, 450)
                    .toString()
            // INVITATION and SHARE_MOVIE share the trail path; any other value throws before any
            // image work starts.
            when (imageType) {
                SHARE_BOOKING_WITH_BARCODE -> generateBarcode()
                SHARE_MOVIE -> generateTrail()
                INVITATION -> generateTrail()
                else -> throw IllegalArgumentException("Unsupported image type: $imageType")
            }
        }
    }

    private fun generateBarcode() {
        val width: Int
        val height: Int
        val type = mSettings.bookingBarcodeFormat
        // QR codes are square, so both sides use the QR height dimension; other formats span the
        // screen width at a 4:1 ratio, e.g. 1080 px wide gives 270 px high.
        if (type == f52.QR_CODE) {
            width = dimensionResources.getDimension(R.dimen.booking_detail_qrcode_height).toInt() // width
            height = dimensionResources.getDimension(R.dimen.booking_detail_qrcode_height).toInt()   // height
        } else {
            width = rawResourceProvider.resource.displayMetrics.widthPixels
            height = width / 4
        }

        // The bitmap is built only when subscribed; a null result from z03.b becomes an error
        // instead of an empty drawable.
        val barcodeImageObservable: ze2<Bitmap> = dl2(cf2<Bitmap> {
            val barcode = z03.b(rawResourceProvider.resource, booking.barcode,
                    type, width, height, 0)
            if (barcode != null)
                it.onSuccess(barcode)
            else
                it.onError(Exception("can not create image"))
        })

        // Background image load as an observable stream
        val backgroundImages = if (backgroundImageObservable is ig2<*>) {
            backgroundImageObservable.a()
        } else {
            qh2<Any>(backgroundImageObservable)
        }

        // Side effect only: the rendered barcode is wrapped in a drawable for binding before the
        // stream joins the merge.
        val barcodeImages = barcodeImageObservable.w().n(
                rf2<Bitmap> { barCodeDrawable.set(BitmapDrawable(rawResourceProvider.resource, it)) },
                fg2.d,
                fg2.c,
                fg2.c
        )

        // Run both together, delaying errors until both have finished
        val merged = se2.v(arrayOf<ve2<*>>(backgroundImages, barcodeImages))
                .t(fg2.a, true, 2)

        // Emits or fails after a 500 ms delay on the rn2.b scheduler; success and error both
        // complete visibilityChangedEvent, so the share view is always revealed even if the
        // barcode or background fails.
        jj2(merged, 500L, TimeUnit.MILLISECONDS, rn2.b, false)
                .I(rf2<Any> { },
                        rf2<Throwable> { visibilityChangedEvent.onComplete() },
                        mf2 { visibilityChangedEvent.onComplete() },
                        fg2.d)
    }

    private fun generateTrail() {
        // Waits for both the poster and background load callbacks, then reveals the view after 500
        // ms whether loading succeeded or failed.
        val observables = lh2(arrayListOf(posterImageObservable, backgroundImageObservable))
        observables
                .d(500, TimeUnit.MILLISECONDS)
                .n(mf2 { visibilityChangedEvent.onComplete() },
                        rf2<Throwable> { visibilityChangedEvent.onComplete() })
    }

    /**
     * These values are the imageType codes accepted by setup.
     */
    companion object {
        const val SHARE_BOOKING_WITH_BARCODE = 1
        const val SHARE_MOVIE = 2
        const val INVITATION = 0
    }
}
