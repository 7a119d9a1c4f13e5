/*
 * Builds the text, image URLs and optional barcode drawable that a share image shows for either a
 * film's sessions or a ticket booking. One of the two setup overloads fills the fields, then
 * starts a watcher that waits for image-load signals. The view signals those loads through the
 * emitter fields, which exist only once the watcher has subscribed to the matching Completable.
 * Five hundred milliseconds after the awaited sources finish, or as soon as one fails,
 * visibilityChangedEvent completes so the view can reveal the image. The lateinit fields must not
 * be read before setup has filled them.
 */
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
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.SeatUtils
import nz.co.garlerex.android.movie.abc.utils.findSeatSpecs

import io.reactivex.SingleOnSubscribe
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import com.google.zxing.BarcodeFormat
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.ObservableSource
import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.BarcodeBitmapFactory
import io.reactivex.Single

/**
 * Constructed through Guice injection; the helpers give CDN URLs, localized strings, date formats,
 * the barcode format setting, resources and dimensions.
 */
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
    // The poster has no separate fallback picture on the content server.
    override var posterFallbackImageUrl: String = ""
    override lateinit var bgFallbackImageUrl: String
    override lateinit var cinema: String
    override lateinit var movie: String
    private lateinit var booking: Booking
    override lateinit var time: String
    /**
     * Assigned only when posterImageObservable is subscribed, which happens in generateTrail; on
     * the barcode path it stays uninitialized.
     */
    override lateinit var posterImageLoadCallback: CompletableEmitter
    /**
     * Assigned when backgroundImageObservable is subscribed, which both generateTrail and
     * generateBarcode do.
     */
    override lateinit var bgImageLoadCallback: CompletableEmitter
    // Completes once the background image load callback is signalled
    private val backgroundImageObservable: Completable = Completable.create(CompletableOnSubscribe { bgImageLoadCallback = it })
    // Completes once the poster image load callback is signalled
    private val posterImageObservable: Completable = Completable.create(CompletableOnSubscribe { posterImageLoadCallback = it })
    /**
     * A CompletableSubject completes once; later onComplete calls from either watcher have no
     * further effect.
     */
    override val visibilityChangedEvent = CompletableSubject.create()

    /**
     * sessionInfo must hold at least one element, because buildSessionString reads its first
     * entry. The invitation, seat, barcode and summary fields are left unset here.
     */
    override fun setup(film: Film, cinema: Cinema, sessionInfo: List<SessionModel>) {
        this.cinema = cinema.name
        this.movie = film.title
        // The landscape URL built with false is the main background and the one built with true is
        // its fallback; both are sized 800 by 450.
        this.bgImageUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(film.id, false))
                .setSize(800, 450)
                .toString()
        this.posterImageUrl = cdnUrlFactory.createUrlForFilmImage(film.id).toString()
        this.posterFallbackImageUrl = posterImageUrl
        this.bgFallbackImageUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(film.id, true))
                .setSize(800, 450)
                .toString()

        this.time = buildSessionString(sessionInfo)

        generateTrail()
    }

    /**
     * The count is the list size and the day comes only from the first session. For example, three
     * sessions give the plural header filled with 3 and that first day; an empty list throws on
     * list[0].
     */
    private fun buildSessionString(list: List<SessionModel>): String {
        val count = list.size
        val day = dateFormatProvider.EEE_d_MMM(list[0].session.showtime)
        return if (count > 1) stringResources.getString(R.string.share_movie_session_header_plural, count, day)
        else stringResources.getString(R.string.share_movie_session_header, count, day)
    }

    /**
     * Does nothing when the session has no film or the film id is null or empty, so the lateinit
     * fields stay unset. An unknown imageType throws only after all fields have been filled.
     */
    override fun setup(booking: Booking, session: Session, imageType: Int) {
        if (session.film != null && !session.film.id.isNullOrEmpty()) {
            this.booking = booking
            this.cinema = session.cinema.name
            this.movie = session.film.title
            this.invitation = stringResources.getString(R.string.booking_share_invitation)
            this.time = dateFormatProvider.EEE_d_MMM(session.showtime) + ", " + dateFormatProvider.shortTime(session.showtime)

            // The screen name is taken from the booking's first session if there is one, otherwise
            // from the delivery info, otherwise it is empty.
            val screen = when {
                booking.sessions != null && booking.sessions.any() -> booking.sessions[0].screenName
                booking.deliveryInfo != null -> booking.deliveryInfo?.screen
                else -> ""
            }

            // Seat specs with an empty row are dropped. Each remaining seat becomes a string
            // starting with a space and the row, and joinToString later separates them with ", ".
            val sections = booking.findSeatSpecs()
                    .filter { it.row.isNotEmpty() }
            val seatStrings = sections.flatMap { spec ->
                spec.seats.map { " ${spec.row} ${SeatUtils.formatRowLine(it, " ")}" }
            }
            val seatsWithPrefix = when {
                seatStrings.isNullOrEmpty() -> ""
                else -> {

                    // Singular or plural wording depends on how many seats the booking's first
                    // session has, not on how many seat strings were built.
                    val numberOfSeats = booking.sessions?.getOrNull(0)?.seats?.size ?: 0
                    val seatsSectionHeader = stringResources.getString(
                            if (numberOfSeats > 1) R.string.booking_seats_format
                            else R.string.booking_seat_format)
                    val seatsFormatted = seatStrings.joinToString()
                    ", " + String.format(seatsSectionHeader, seatsFormatted)
                }
            }
            // With screen "Screen 2" and one seat this gives "Screen 2, " followed by the singular
            // header filled with that seat; with no seat strings it is just the screen.
            this.seats = "$screen$seatsWithPrefix"
            // The cinema name comes from booking.getSession(null), not from the session argument.
            this.cinemaWithSeats = "${booking.getSession(null).cinema.name}, $seats"

            this.bgImageUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(session.film.id, false))
                    .setSize(800, 450)
                    .toString()
            // The poster uses the film from the booking's own session, while the background URLs
            // use the session argument's film.
            this.posterImageUrl = cdnUrlFactory.createUrlForFilmImage(booking.getSession(null).film.id)
                    .toString()
            this.posterFallbackImageUrl = posterImageUrl
            this.bgFallbackImageUrl = CdnUrl(cdnUrlFactory.createUrlForLandscapeFilmImage(session.film.id, true))
                    .setSize(800, 450)
                    .toString()
            // Both the movie and invitation types wait for the poster and background to load; the
            // barcode type waits for the background and the barcode bitmap.
            when (imageType) {
                SHARE_BOOKING_WITH_BARCODE -> generateBarcode()
                SHARE_MOVIE -> generateTrail()
                INVITATION -> generateTrail()
                else -> throw IllegalArgumentException("Unsupported image type: $imageType")
            }
        }
    }

    /**
     * A QR code is drawn as a square whose sides both use the QR height dimension. Other formats
     * span the screen width with a quarter of that as height; for example, 1080 pixels wide gives
     * 1080 by 270.
     */
    private fun generateBarcode() {
        val width: Int
        val height: Int
        val type = mSettings.bookingBarcodeFormat
        if (type == BarcodeFormat.QR_CODE) {
            width = dimensionResources.getDimension(R.dimen.booking_detail_qrcode_height).toInt() // width
            height = dimensionResources.getDimension(R.dimen.booking_detail_qrcode_height).toInt()   // height
        } else {
            width = rawResourceProvider.resource.displayMetrics.widthPixels
            height = width / 4
        }

        // The bitmap is built only when subscribed; a null result from BarcodeBitmapFactory.b becomes an error
        // instead of an empty drawable.
        val barcodeImageObservable: Single<Bitmap> = Single.create(SingleOnSubscribe<Bitmap> {
            val barcode = BarcodeBitmapFactory.createBitmap(rawResourceProvider.resource, booking.barcode,
                    type, width, height, 0)
            if (barcode != null)
                it.onSuccess(barcode)
            else
                it.onError(Exception("can not create image"))
        })

        // Background image load as an observable stream
        val backgroundImages = backgroundImageObservable.toObservable<Any>()

        // No subscribeOn is applied, so the bitmap is built and the drawable is set on the thread
        // that calls setup, before the 500 ms delay starts.
        val barcodeImages = barcodeImageObservable.toObservable().doOnNext(
                Consumer<Bitmap> { barCodeDrawable.set(BitmapDrawable(rawResourceProvider.resource, it)) })

        // Run both together, delaying errors until both have finished
        val merged = Observable.mergeDelayError<Any>(backgroundImages, barcodeImages)

        // Emits or fails after a 500 ms delay on the Schedulers.computation() scheduler; success and error both
        // complete visibilityChangedEvent, so the share view is always revealed even if the
        // barcode or background fails.
        merged.delay(500L, TimeUnit.MILLISECONDS, Schedulers.computation(), false)
                .subscribe(Consumer<Any> { },
                        Consumer<Throwable> { visibilityChangedEvent.onComplete() },
                        Action { visibilityChangedEvent.onComplete() })
    }

    /**
     * The merged Completable finishes only after both the poster and background emitters have
     * signalled. Completable.delay with these arguments runs on the computation scheduler and does
     * not delay errors, so a failed load reveals the view at once.
     */
    private fun generateTrail() {
        val observables = Completable.merge(arrayListOf(posterImageObservable, backgroundImageObservable))
        observables
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribe(Action { visibilityChangedEvent.onComplete() },
                        Consumer<Throwable> { visibilityChangedEvent.onComplete() })
    }

    /**
     * These are the imageType values that the booking setup accepts; any other value makes it
     * throw.
     */
    companion object {
        const val SHARE_BOOKING_WITH_BARCODE = 1
        const val SHARE_MOVIE = 2
        const val INVITATION = 0
    }
}
