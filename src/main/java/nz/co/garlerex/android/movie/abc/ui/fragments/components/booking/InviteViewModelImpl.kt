package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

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
import unnamed.cf2
import unnamed.dl2
import unnamed.hu1
import unnamed.of2
import unnamed.on2
import unnamed.rt1
import unnamed.st1
import unnamed.tc1
import unnamed.tt1
import unnamed.uc1
import unnamed.un2
import unnamed.ut1
import unnamed.vt1
import unnamed.wn2
import unnamed.xt1
import unnamed.ze2

/**
 * Shows an "invite a friend" popover for a booking and shares a dynamic short link together with a
 * rendered share image. setup() must run before action(), since booking and shareImageViewModel
 * are lateinit.
 */
class InviteViewModelImpl @Inject constructor(
    val errorPresenter: IErrorPresenter,
    private val sharingService: ISharingService,
    val stringResources: StringResources,
    val settings: VistaSettings,
    private val dateFormatProvider: DateFormatProvider,
    private val cdnUrlHelperImpl: CdnUrlHelperImpl
) : InfoPopoverViewModel<String>(), InviteViewModel, IColorProviderViewModel {

    private val actionSucceedEvent = un2<String>()
    private val actionFailedEvent = un2<String>()
    private val visibilityChangedEvent: wn2<Boolean> = un2()

    private val colorProviderDelegate: IColorProviderViewModel =
        Injection.getInjector().getInstance(IColorProviderViewModel::class.java)
    private val imageBitmap = ObservableField<Bitmap?>()

    private lateinit var booking: Booking

    private lateinit var shareImageViewModel: ShareImageViewModel

    override fun action() {
        activityInProgress.set(true)
        val shortLinkForm = buildShortLink(booking)
        // The share only goes ahead once both the short link and the share image have been
        // produced. If either one fails, the error callback just clears the progress flag.
        val result = ze2.z(
            shortLinkForm,
            sharingService.getShareImage(booking),
            of2<String, Uri, State> { message, image -> State(message, image) }
        )

        on2.d(result, { activityInProgress.set(false) }, {
            activityInProgress.set(false)
            val session = booking.getSession(null)
            val subject = getTitle(session)
            // The short link text begins with a newline, so it lands on its own line after the
            // message body.
            val text = getShortText(session) + it.message
            val emailText = getEmailText(session) + it.message
            sharingService.sendIntent(subject, emailText, text, it.image)
            activityInProgress.set(false)
            dismiss()
        })
    }

    /**
     * If the request fails, the error is shown but the subscriber is never signalled. The zipped
     * action then completes neither way, and only the progress flag is reset.
     */
    private fun buildShortLink(booking: Booking): ze2<String> {
        return dl2(cf2<String> { sub ->
            val st = getDynamicLinkBuilder(booking, settings)
            // These checks run before any request is made, so a builder that is missing its API
            // key or domain fails fast and does not send a bad request.
            if (st.b.getString("apiKey") == null) {
                throw IllegalArgumentException("Missing API key. Set with setApiKey().")
            }
            val params = st.b
            val dynamicLink = params.getParcelable<Uri>("dynamicLink")
            if (TextUtils.isEmpty(params.getString("domainUriPrefix")) && dynamicLink == null) {
                throw IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().")
            }
            // Request the short link from the dynamic links service
            val shortLinkTask = st.a.a.doWrite(hu1(params))

            shortLinkTask.f(uc1<xt1> { result ->
                sub.onSuccess("\n${result.h0()}")
                activityInProgress.set(false)
            }).d(tc1 {
                errorPresenter.showError(stringResources.getString(R.string.Invite_short_link_generation_error))
                activityInProgress.set(false)
            })
        })
    }

    private fun buildUri(booking: Booking): String {
        // first() throws NoSuchElementException when the booking has no invite tag. Callers must
        // only offer the invite for bookings that carry one.
        val tag = booking.tags.first { InviteFriendsHelper.isInviteTag(it) }
        return Uri.parse(settings.firebaseDynamicLinkBaseUrl).buildUpon()
                .appendQueryParameter("type", "invite")
                .appendQueryParameter("tag", tag)
                .build().toString()
    }

    internal fun getDynamicLinkBuilder(
        booking: Booking,
        settings: VistaSettings
    ): st1 {
        // Link parameters go into st.c, while the domain settings go into st.b. Only st.b is sent
        // as the request bundle.
        val st = vt1.c().a()

        // Set link parameters.
        st.c.putParcelable("link", Uri.parse(buildUri(booking)))

        val dynamicLinkDomain = stringResources.getString(R.string.firebaseDomain)

        // Only *.page.link and *.app.goo.gl domains can be used as a dynamic link domain
        if (!dynamicLinkDomain.matches(Regex("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$"))
            && !dynamicLinkDomain.matches(Regex("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$"))
        ) {
            throw IllegalArgumentException("Use setDomainUriPrefix() instead, setDynamicLinkDomain() is only applicable for *.page.link and *.app.goo.gl domains.")
        }
        st.b.putString("domain", dynamicLinkDomain)
        st.b.putString("domainUriPrefix", "https://$dynamicLinkDomain")

        // Default Android parameters
        st.c.putAll(rt1().a)

        // iOS parameters are added only when a non-empty bundle id exists and an App Store id can
        // be taken from the store URL. Otherwise the link carries no iOS fallback.
        settings.iosBundleId?.takeIf { it.isNotEmpty() }?.let {
            // Obtain the Apple App Store identifier from the App Store URL
            SettingsUtils.appStoreId(settings.appStoreUrl)?.let { appStoreId ->
                val iosParameters = tt1(settings.iosBundleId)
                iosParameters.a.putString("isi", appStoreId)
                st.c.putAll(iosParameters.a)
            }
        }

        // Social preview tags are added only when the booking has a session. The preview image is
        // the film artwork requested at 316x465.
        booking.getSession(null)?.also {
            // Social meta tag parameters: title, description and image
            val socialParameters = ut1()
            socialParameters.a.putString("st", getTitle(it))
            socialParameters.a.putString("sd", getShortText(it))
            val cdnBuilder = cdnUrlHelperImpl.createUrlForFilmImage(it.filmId).setSize(316, 465).toString()
            socialParameters.a.putParcelable("si", Uri.parse(cdnBuilder))
            st.c.putAll(socialParameters.a)
        }
        return st
    }

    private fun getTitle(session: Session): String {
        return stringResources.getString(R.string.invite_share_subject, session.film.title)
    }

    private fun getShortText(session: Session): String {
        return stringResources.getString(
            R.string.invite_share_short_text, session.film.title, dateFormatProvider.shortTime(
                session.showtime
            ), dateFormatProvider.mediumDate(session.showtime)
        )
    }

    private fun getEmailText(session: Session): String {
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
        visible.set(false)
        visibilityChangedEvent.onNext(false)
    }

    override fun setup(booking: Booking) {
        this.booking = booking

        // Concession-only bookings hide the popover and return early. shareImageViewModel then
        // stays uninitialised, and calling getImageViewModel() would throw.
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
        // Renders the share_image layout off-screen. imageBitmap stays null until that rendering
        // finishes, and a failure leaves it null.
        getImageViewModel().setup(booking, booking.getSession(null), 0)
        on2.d(saveLayoutImageToBitmapAsync(getImageViewModel(), R.layout.share_image), {}, { bitmap ->
            getImageBitmap().set(bitmap)
        })
    }

    override fun getImageViewModel(): ShareImageViewModel {
        return shareImageViewModel
    }

    fun setImageViewModel(imageViewModel: ShareImageViewModel) {
        shareImageViewModel = imageViewModel
    }

    override fun getImageBitmap(): ObservableField<Bitmap?> {
        return imageBitmap
    }

    override fun getActionSucceedEvent(): un2<String> {
        return actionSucceedEvent
    }

    override fun getActionFailedEvent(): un2<String> {
        return actionFailedEvent
    }

    override fun getVisibilityChangedEvent(): wn2<Boolean> {
        return visibilityChangedEvent
    }

    @ColorInt
    override fun getSecondaryAccentColor(): Int {
        return colorProviderDelegate.secondaryAccentColor
    }

    data class State(val message: String, val image: Uri)
}
