/*
 * Drives an "invite a friend" popover for a booking. setup fills the popover text, hides it for
 * concession-only bookings and renders a share-image layout to a bitmap. action requests a short
 * dynamic link and the sharing service's share image together, then builds the subject, short text
 * and email text from the booking's session, appends the link and hands everything to the sharing
 * service before dismissing. setup must run before action, because both rely on the lateinit
 * booking. The shared activityInProgress flag is set at the start of action and cleared on success
 * or on failure of either step.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import io.reactivex.rxkotlin.subscribeBy
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.DateFormatProvider
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.IColorProviderViewModel
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.sessions.sharing.ISharingService
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.Session
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelperImpl
import nz.co.garlerex.android.movie.abc.ui.fragments.components.info.InfoPopoverViewModel
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.ui.utils.saveLayoutImageToBitmapAsync
import nz.co.garlerex.android.movie.abc.utils.buildScreenAndSeatInfo
import nz.co.garlerex.android.movie.abc.utils.SettingsUtils
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.Single
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

class InviteViewModelImpl @Inject constructor(
    val errorPresenter: IErrorPresenter,
    private val sharingService: ISharingService,
    val stringResources: StringResources,
    val settings: VistaSettings,
    private val dateFormatProvider: DateFormatProvider,
    private val cdnUrlHelperImpl: CdnUrlHelperImpl
) : InfoPopoverViewModel<String>(), InviteViewModel, IColorProviderViewModel {

    override val actionSucceedEvent: PublishSubject<String> = PublishSubject.create<String>()
    override val actionFailedEvent: PublishSubject<String> = PublishSubject.create<String>()
    override val visibilityChangedEvent: Subject<Boolean> = PublishSubject.create()

    private val colorProviderDelegate: IColorProviderViewModel =
        Injection.getInjector().getInstance(IColorProviderViewModel::class.java)
    private val imageBitmap = ObservableField<Bitmap?>()

    /**
     * Set only by setup; action and getEmailText read it, so calling them before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var booking: Booking

    /**
     * Assigned by setup from the injector or by setImageViewModel; it stays unset for
     * concession-only bookings.
     */
    private lateinit var shareImageViewModel: ShareImageViewModel

    override fun action() {
        activityInProgress.set(true)
        val shortLinkForm = buildShortLink(booking)
        // zip emits a single State only when both the link and the image succeed, and it errors as
        // soon as either source fails.
        val result = Single.zip(
            shortLinkForm,
            sharingService.getShareImage(booking),
            BiFunction<String, Uri, State> { message, image -> State(message, image) }
        )

        // On error only the progress flag is cleared and the popover stays open; the link failure
        // message comes from buildShortLink.
        result.subscribeBy(onError = { activityInProgress.set(false) }, onSuccess = {
            activityInProgress.set(false)
            val session = booking.getSession(null)
            val subject = getTitle(session)
            val text = getShortText(session) + it.message
            val emailText = getEmailText(session) + it.message
            sharingService.sendIntent(subject, emailText, text, it.image)
            activityInProgress.set(false)
            dismiss()
        })
    }

    /**
     * If the request fails, the error is shown and passed on, so the zipped action ends too.
     */
    private fun buildShortLink(booking: Booking): Single<String> {
        // Bridges the dynamic link task callbacks into a Single. The leading newline puts the link
        // on its own line once it is appended to the share text.
        return Single.create(SingleOnSubscribe<String> { sub ->
            // Request the short link from the dynamic links service
            getDynamicLinkBuilder(booking, settings).buildShortDynamicLink().addOnSuccessListener { result ->
                sub.onSuccess("\n${result.shortLink}")
                activityInProgress.set(false)
            }.addOnFailureListener {
                errorPresenter.showError(stringResources.getString(R.string.Invite_short_link_generation_error))
                activityInProgress.set(false)
                // tryOnError drops the error quietly if the subscriber has already gone, instead
                // of reporting it as undeliverable.
                sub.tryOnError(it)
            }
        })
    }

    private fun buildUri(booking: Booking): String {
        // first throws NoSuchElementException when no booking tag passes isInviteTag, so a booking
        // without an invite tag cannot be shared.
        val tag = booking.tags.first { InviteFriendsHelper.isInviteTag(it) }
        // Yields the configured base URL with type=invite and tag=<the invite tag> as query
        // parameters.
        return Uri.parse(settings.firebaseDynamicLinkBaseUrl).buildUpon()
                .appendQueryParameter("type", "invite")
                .appendQueryParameter("tag", tag)
                .build().toString()
    }

    internal fun getDynamicLinkBuilder(
        booking: Booking,
        settings: VistaSettings
    ): DynamicLink.Builder {
        // The deep link is buildUri's URL, served under an https prefix taken from the
        // firebaseDomain string, with default Android parameters.
        val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(buildUri(booking)))
                .setDomainUriPrefix("https://" + stringResources.getString(R.string.firebaseDomain))
                .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())

        // iOS parameters are added only when the bundle ID is non-empty and an App Store ID can be
        // read from appStoreUrl; otherwise the link has no iOS target.
        settings.iosBundleId?.takeIf { it.isNotEmpty() }?.let {
            // Obtain the Apple App Store identifier from the App Store URL
            SettingsUtils.appStoreId(settings.appStoreUrl)?.let { appStoreId ->
                builder.setIosParameters(DynamicLink.IosParameters.Builder(settings.iosBundleId).setAppStoreId(appStoreId).build())
            }
        }

        // Without a session, no social preview (title, description and film image) is attached to
        // the link.
        booking.getSession(null)?.also {
            // Film image URL requested at 316 by 465.
            val cdnBuilder = cdnUrlHelperImpl.createUrlForFilmImage(it.filmId).setSize(316, 465).toString()
            builder.setSocialMetaTagParameters(DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(getTitle(it))
                    .setDescription(getShortText(it))
                    .setImageUrl(Uri.parse(cdnBuilder))
                    .build())
        }
        return builder
    }

    private fun getTitle(session: Session): String {
        // Used both as the share subject and as the link preview title.
        return stringResources.getString(R.string.invite_share_subject, session.film.title)
    }

    private fun getShortText(session: Session): String {
        // Film title, followed by the showtime as a short time and as a medium date.
        return stringResources.getString(
            R.string.invite_share_short_text, session.film.title, dateFormatProvider.shortTime(
                session.showtime
            ), dateFormatProvider.mediumDate(session.showtime)
        )
    }

    private fun getEmailText(session: Session): String {
        // Extends the short text with seat info, cinema name and address. Seat info comes from the
        // booking field rather than from the session.
        return stringResources.getString(
            R.string.invite_share_email_text,
            session.film.title,
            dateFormatProvider.shortTime(session.showtime),
            dateFormatProvider.mediumDate(session.showtime),
            booking.buildScreenAndSeatInfo(stringResources),
            session.cinema.name,
            session.cinema.addressesSingleLine
        )
    }

    override fun dismiss() {
        // Hides the popover and tells listeners; action calls this after a successful share.
        visible.set(false)
        visibilityChangedEvent.onNext(false)
    }

    override fun setup(booking: Booking) {
        this.booking = booking

        // Returns before shareImageViewModel is created, so getImageViewModel would throw for this
        // booking.
        if (booking.isConcessionOnly()) {
            visible.set(false)
            return
        }

        buttonText.set(stringResources.getString(R.string.booking_share_invite_a_friend_button))
        title.set(stringResources.getString(R.string.booking_share_invite_a_friend_title))
        message.set(stringResources.getString(R.string.booking_share_invite_a_friend_message))
        visible.set(true)
        activityInProgress.set(false)
        showButton.set(true)

        shareImageViewModel = Injection.getInjector().getInstance(ShareImageViewModel::class.java)
        getImageViewModel().setup(booking, booking.getSession(null), 0)
        // Errors are ignored, so the bitmap field stays null if rendering fails.
        getImageViewModel().saveLayoutImageToBitmapAsync(R.layout.share_image).subscribeBy(onError = {}, onSuccess = { bitmap ->
            getImageBitmap().set(bitmap)
        })
    }

    override fun getImageViewModel(): ShareImageViewModel {
        return shareImageViewModel
    }

    fun setImageViewModel(imageViewModel: ShareImageViewModel) {
        // setup replaces this with a fresh injected instance, so a view model set before setup is
        // overwritten.
        shareImageViewModel = imageViewModel
    }

    override fun getImageBitmap(): ObservableField<Bitmap?> {
        return imageBitmap
    }

    @ColorInt
    override fun getSecondaryAccentColor(): Int {
        // Delegates to the color provider that is taken from the injector when the object is
        // built.
        return colorProviderDelegate.secondaryAccentColor
    }

    /**
     * Value that zip builds in action: the newline-prefixed link text and the share image URI.
     */
    data class State(val message: String, val image: Uri)
}
