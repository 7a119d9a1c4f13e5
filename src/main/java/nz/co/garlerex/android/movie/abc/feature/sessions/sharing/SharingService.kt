/*
 * Builds share text and rendered share images for bookings and movie invitations, then opens
 * Android's share chooser with one ACTION_SEND intent per app that can receive it. The public
 * methods gather film, cinema and session data and get a fresh ShareImageViewModel from the
 * injector. That model renders a layout to a file asynchronously. On success, sendIntent asks the
 * PackageManager which activities accept a send, tailors text and image to each app's package, and
 * sendTargetedIntents starts the chooser. Render failures show an error string through
 * errorPresenter. Every Android call casts contextProvider to Context, so the injected provider
 * must also be a Context at runtime.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions.sharing

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Parcelable
import android.text.format.DateFormat

import java.text.SimpleDateFormat
import java.util.Locale

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.DateFormatProvider
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.SessionModel
import nz.co.garlerex.android.movie.abc.formatting.SeatDisplayFormatting
import nz.co.garlerex.android.movie.abc.formatting.TicketDisplayFormatting
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.BookingTicket
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.models.Seat
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.ShareImageViewModelImpl
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.utils.saveLayoutImageToFileAsync
import nz.co.garlerex.android.movie.abc.utils.Now
import com.google.inject.Inject
import com.google.zxing.BarcodeFormat
import io.reactivex.Single
import io.reactivex.functions.Consumer
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ShowtimeFormatter
import org.joda.time.DateTime


class SharingService @Inject
constructor(private val filmRepository: FilmRepository,
                           private val numberFormatHelper: NumberFormatHelper,
                           private val ticketingSettings: TicketingSettings,
                           private val cinemaService: CinemaService,
                           private val stringResources: StringResources,
                           private val contextProvider: IContextProvider,
                           private val orderState: OrderState,
                           private val mSettings: AppSettings,
                           private val dateFormatProvider: DateFormatProvider,
                           private val errorPresenter: IErrorPresenter) : ISharingService {

    // Each call gets its own view model, renders share_movie_image, and passes the session list on
    // to the private sendIntent so email apps receive the session times. The subscription is not
    // stored, so it runs to completion or error on its own.
    private fun generateImageFromMovies(film: Film, cinema: Cinema, sessions: List<SessionModel>) {
        val shareMovieImageViewModel = Injection.getInjector().getInstance(ShareImageViewModel::class.java)
        shareMovieImageViewModel.setup(film, cinema, sessions)
        shareMovieImageViewModel.saveLayoutImageToFileAsync(R.layout.share_movie_image)
                .subscribe(Consumer<Uri> { uri -> sendIntent(uri, film, cinema, sessions) }, Consumer<Throwable> { errorPresenter.showError(stringResources.getString(R.string.Invite_short_link_generation_error)) })
    }

    // The date comes from orderState.currentlySelectedDate, not from the sessions. A null list
    // selects the invitation text without sessions; a non-null list, even an empty one, uses the
    // plural format instead.
    private fun getCinemaDetailsTextForEmail(film: Film, cinema: Cinema, sessionsList: List<SessionModel>?): String {
        var filmName = film.title
        // The rating is appended in brackets only when it is not blank.
        if (!(film.rating).isNullOrBlank()) {
            filmName = "$filmName (${film.rating})"
        }
        val date = dateFormatProvider.mediumDate(orderState.currentlySelectedDate)
        return if (sessionsList != null) {
            var sessionTimes = ""
            val sessionTimesArray = sessionsList.toList()
            // A separator is added after every time except the last, so times 7:00 PM and 9:30 PM
            // give "7:00 PM | 9:30 PM", and a single session gives no separator.
            for (i in 0 until sessionTimesArray.size) {
                val sessionModel = sessionTimesArray[i]
                sessionTimes = sessionTimes + sessionModel.sessionFullTimeString
                if (i < sessionsList.size - 1) {
                    sessionTimes = "$sessionTimes | "
                }
            }
            // The plural form is picked by session count and then used as a format pattern, so its
            // placeholders must take film name, cinema name, date and joined times in that order.
            val sessions = (contextProvider as Context).resources.getQuantityString(R.plurals.sharing_sessions, sessionsList.size)
            String.format(sessions, filmName, cinema.name, date, sessionTimes)
        } else {
            stringResources.getString(R.string.sharing_invitation_without_sessions, filmName, cinema.name, date)
        }

    }

    // Each concession adds its quantity, " x " and its description, so 2 and Popcorn give "2 x
    // Popcorn". Entries are appended one after another, and an empty list yields an empty string.
    private fun getConcessionInformation(concessions: List<BookingConcession>): String = buildString {
                for (concession in concessions) {
                    append(concession.quantityBooked)
                    append(" x ")
                    append(concession.description)
                }
            }


    private fun getIntentResInfo(text: String, imageUri: Uri?, shareType: String): List<ResolveInfo> {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        if (imageUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        }
        shareIntent.type = shareType
        return (contextProvider as Context).packageManager.queryIntentActivities(shareIntent, 0)
    }

    // Tickets are always listed. The separator and seat list are added only when seats is
    // non-null.
    private fun getTicketInformation(tickets: List<BookingTicket>, seats: List<Seat>?) = buildString {
        append(TicketDisplayFormatting.getTicketListForDisplay(contextProvider as Context, tickets))

        if (seats != null) {
            append(stringResources.getString(R.string.booking_ticket_separator))
            append(SeatDisplayFormatting.getSeatListForDisplay(stringResources, seats))
        }
    }

    // Lowercasing makes the check case-insensitive. Any package or activity name containing "mail"
    // counts as an email target and receives the longer text.
    private fun isEmail(activityInfo: ActivityInfo): Boolean {
        val packageNameEmail = activityInfo.packageName.toLowerCase()
        val activityNameEmail = activityInfo.name.toLowerCase()

        return (packageNameEmail.contains("mail")
                || activityNameEmail.contains("mail"))
    }


    // The first intent is removed and becomes the chooser's main target; the rest appear beside it
    // as initial intents. The list must not be empty, or removeAt(0) throws. Both callers reach
    // this only after adding one intent per resolved activity from a non-empty result. The passed
    // list is changed by this call.
    private fun sendTargetedIntents(extraIntents: ArrayList<Intent>) {
        val chooser = Intent.createChooser(extraIntents.removeAt(0), stringResources.getString(R.string.booking_detail_share_to))
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray<Parcelable?>())
        // NEW_TASK is needed because startActivity is called on a Context that need not be an
        // Activity. Assigning flags replaces any flags set on the chooser before.
        chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        (contextProvider as Context).startActivity(chooser)
    }


    // Returns an empty string when there is no session. Otherwise it builds newline-separated
    // lines in this order: title with rating, showtime, screen and cinema, tickets, concessions,
    // booking reference, then loyalty points. Film, cinema, tickets and seats come from the
    // session; concessions, reference and points come from the booking.
    override fun getBookingDetailsTextForEmail(booking: Booking, session: Session?): String {
        if (session == null) {
            return ""
        }

        val cinema = session.cinema
        val tickets = session.tickets
        val seats = session.seats
        val film = session.film
        return buildString {
            append(film.title)
            if (!(film.rating).isNullOrBlank()) {
                append(", ")
                append(film.rating)
            }
            append('\n')
            append(ShowtimeFormatter.getShowtimeDateAndTime(contextProvider as Context,session.showtime))
            append('\n')
            if (!(session.screenName).isNullOrBlank()) {
                append(session.screenName).append(", ")
            }
            append(cinema.name)
            append('\n')
            // The ticket line is skipped for a null or empty ticket list, so seats alone never
            // appear.
            if (tickets != null && tickets.size > 0) {
                append(getTicketInformation(tickets, seats)).append('\n')
            }
            val concessions = booking.concessions
            if (concessions != null && concessions.size > 0) {
                append(getConcessionInformation(booking.concessions)).append('\n')
            }
            if (!(booking.bookingReference).isNullOrBlank()) {
                // The label is formatted with the configured booking identifier, and the reference
                // follows after one space.
                append(stringResources.getString(R.string.booking_detail_component_booking_reference, ticketingSettings.bookingIdentifier))
                append(' ')
                append(booking.bookingReference)
                append('\n')
            }
            // Each loyalty line is label, space, tab, then the formatted value. Zero or negative
            // values leave the line out.
            if(booking.loyaltyPointsEarned > 0) {
                append(stringResources.getString(R.string.payment_complete_points_earned_label))
                append(" \t")
                append(numberFormatHelper.formatPointsValue(booking.loyaltyPointsEarned))
                append('\n')
            }
            if(booking.loyaltyPointsRedeemed > 0) {
                append(stringResources.getString(R.string.payment_complete_points_spent_label))
                append(" \t")
                append(numberFormatHelper.formatPointsValue(booking.loyaltyPointsRedeemed))
                append('\n')
            }
            if(booking.loyaltyPointsBalance > 0) {
                append(stringResources.getString(R.string.payment_complete_points_balance_label))
                append(" \t")
                append(numberFormatHelper.formatPointsValue(booking.loyaltyPointsBalance))
                append('\n')
            }
        }
    }


    // The layout is rendered in invitation mode and the Single is returned without subscribing, so
    // nothing renders until the caller subscribes. booking.getSession(null) must return a session,
    // or the !! throws.
    override fun getShareImage(booking: Booking): Single<Uri> {
        val shareImageViewModel: ShareImageViewModel = Injection.getInjector().getInstance(ShareImageViewModel::class.java)
        val sessionModel = booking.getSession(null)
        shareImageViewModel.setup(booking, sessionModel!!, ShareImageViewModelImpl.INVITATION)
        return shareImageViewModel.saveLayoutImageToFileAsync(R.layout.share_image)
    }


    // Apps are probed as text/plain using the short text. For each app, shouldShareImage is
    // checked against the email text. If it returns true, the intent gets the subject and email
    // text, plus the image with type image/jpeg when a URI exists. Otherwise the intent carries
    // only the short text. setPackage ties each intent to its app. When no app resolves, nothing
    // is shown.
    override fun sendIntent(title: String, emailText: String, shortText: String, imageUri: Uri?) {
        val resInfo = getIntentResInfo(shortText, imageUri, "text/plain")
        val targetedShareIntents: ArrayList<Intent> = ArrayList<Intent>()
        if (!resInfo.isEmpty()) {
            for (resolveInfo in resInfo) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val activityInfo: ActivityInfo = resolveInfo.activityInfo
                if (shouldShareImage(activityInfo, emailText)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title)
                    intent.putExtra(Intent.EXTRA_TEXT, emailText)
                    if(imageUri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        intent.type = "image/jpeg"
                    }
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, shortText)
                }
                intent.setPackage(resolveInfo.activityInfo.packageName)
                targetedShareIntents.add(intent)
            }
            sendTargetedIntents(targetedShareIntents)
        }
    }

    // Builds one short message that serves both as email and as short text. The message differs
    // for past and future sessions, and an image is rendered with the booking barcode.
    override fun shareBooking(booking: Booking, session: Session) {
        val film = session.film
        var filmTitle = film.title

        if (!film.rating.isNullOrEmpty()) {
            filmTitle += ", ${film.rating}"
        }

        val sessionEndTime = session.endTime
        // The booking counts as past only when an end time exists and is earlier than Now. A null
        // end time selects the future message.
        val isPastBooking = sessionEndTime != null && sessionEndTime.millis < Now.get().millis

        val cinema = session.cinema
        val context = (contextProvider as Context)
        val showTime: DateTime? = session.showtime
        val formattedDateTime = if (showTime == null) "" else {
            val dateTime = showTime.toLocalDateTime().toDate()
            // getTimeFormat follows the device's 12 or 24 hour setting. Its localized pattern is
            // reapplied with the default locale and formats only the time; getMovieDate supplies
            // the date.
            val format=(DateFormat.getTimeFormat(context) as SimpleDateFormat).toLocalizedPattern()
            val localizedDateFormatter = SimpleDateFormat(format, Locale.getDefault())
            localizedDateFormatter.format(dateTime)
        }

        val filmUrl: String = if (!film.websiteUrl.isNullOrEmpty()) {
            " " + film.websiteUrl
        } else {
            ""
        }

        val movieTimes = ShowtimeFormatter.getMovieDate(context, session.showtime)
        // The array order must match the message placeholders: title, cinema, date, time, then the
        // URL, which is either empty or prefixed with a space.
        val concatStringData = arrayOf(filmTitle, cinema.name, movieTimes, formattedDateTime, filmUrl)
        val resId: Int = if (isPastBooking) R.string.booking_detail_share_message_past else R.string.booking_detail_share_message_future
        val shortText = stringResources.getString(resId, *concatStringData)
        val shareImageViewModel = Injection.getInjector().getInstance(ShareImageViewModel::class.java)
        // The QR code format uses share_image_normal; any other barcode format uses
        // share_booking_image.
        val layoutId: Int = if (mSettings.bookingBarcodeFormat === BarcodeFormat.QR_CODE) R.layout.share_image_normal else R.layout.share_booking_image
        val sessionModel = booking.getSession(null)
        // The !! throws if the booking has no session model.
        shareImageViewModel.setup(booking, sessionModel!!, ShareImageViewModelImpl.SHARE_BOOKING_WITH_BARCODE)
        shareImageViewModel.saveLayoutImageToFileAsync(layoutId).subscribe(Consumer<Uri> { uri -> sendIntent(film.title, shortText, shortText, uri) }, Consumer<Throwable> { errorPresenter.showError(stringResources.getString(R.string.Invite_short_link_generation_error)) })
    }


    // Both lookups are synchronous. If the film or the cinema is not found, the call does nothing
    // and shows no error.
    override fun shareInvitationToMovie(filmId: String, cinemaId: String, sessions: List<SessionModel>) {
        val cinema = cinemaService.getCinemaForIdSync(cinemaId)
        val film = filmRepository.getFilmForId(filmId)
        if (film != null && cinema != null) {
            generateImageFromMovies(film, cinema, sessions)
        }
    }


    private fun sendIntent(imageUri: Uri?, film: Film, cinema: Cinema, sessionsList: List<SessionModel>?) {
        val shortTextForShare: String
        val emailText = getCinemaDetailsTextForEmail(film, cinema, sessionsList)
        shortTextForShare = getCinemaDetailsTextForEmail(film, cinema, null)
        val shareType = if (imageUri == null) "text/plain" else "image/*"
        val resInfo = getIntentResInfo(shortTextForShare, imageUri, shareType)
        val targetedShareIntents: ArrayList<Intent> = ArrayList<Intent>()
        if (!resInfo.isEmpty()) {
            for (resolveInfo in resInfo) {
                val text: String
                if (isEmail(resolveInfo.activityInfo)) {
                    text = emailText
                } else {
                    text = shortTextForShare
                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = shareType
                intent.putExtra(Intent.EXTRA_TEXT, text)
                // The subject and image are attached only when shouldShareImage allows it for the
                // short text. Otherwise the intent keeps its text and its MIME type.
                if (imageUri != null) {
                    if (shouldShareImage(resolveInfo.activityInfo, shortTextForShare)) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, film.title)
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    }

                }
                intent.setPackage(resolveInfo.activityInfo.packageName)
                targetedShareIntents.add(intent)
            }
            sendTargetedIntents(targetedShareIntents)
        }
    }

    // Messaging apps, and the Facebook app when the text holds a link, get the text without the image.
    private fun shouldShareImage(activityInfo: ActivityInfo, text: String): Boolean {

        // The match is by substring on the lowercased package name, so any package containing
        // ".messaging" matches. The Facebook link check depends only on whether the text contains
        // "http".
        val packageName = activityInfo.packageName.toLowerCase()
        if (packageName.contains(".messaging")
                || packageName.contains("com.facebook.orca")
                || packageName.contains("com.skype.raider")) {
            return false
        } else if (packageName.contains("com.facebook.katana") && text.toLowerCase().contains("http")) {
            return false
        } else
            return true
    }
}
