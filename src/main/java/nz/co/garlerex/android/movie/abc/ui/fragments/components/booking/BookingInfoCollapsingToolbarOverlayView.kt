package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.Completable
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.databinding.BookingInfoStartMyOrderBinding
import nz.co.garlerex.android.movie.abc.databinding.BookingOverlayViewBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.purchaselist.BookingOverlayModel
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.formatting.TicketDisplayFormatting
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.BarcodeBitmapFactory

/**
 * Shown over the film picture of a booking page: what was booked, the booking's barcode (tap to
 * enlarge), a "refunded" stamp and the start-my-order popover.
 */
class BookingInfoCollapsingToolbarOverlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val injector = Injection.getInjector()
    private val appSettings = injector.getInstance(AppSettings::class.java)
    private val dateFormatProvider = injector.getInstance(IDateFormatProvider::class.java)
    private val currencyFormatter = injector.getInstance(CurrencyDisplayFormatter::class.java)
    private val cdnUrlHelper = injector.getInstance(CdnUrlHelper::class.java)
    private val stringResources = injector.getInstance(StringResources::class.java)

    private val overlayBinding: BookingOverlayViewBinding
    private val barcodeView = ImageView(context)
    private val refundedView = TextView(context)
    private var startMyOrderBinding: BookingInfoStartMyOrderBinding? = null

    private var booking: Booking? = null

    init {
        orientation = VERTICAL
        overlayBinding = BookingOverlayViewBinding.inflate(LayoutInflater.from(context), this, true)
        val barcodeSize = resources.getDimensionPixelSize(R.dimen.booking_overlay_barcode_size)
        addView(barcodeView, LayoutParams(barcodeSize, barcodeSize).apply { gravity = Gravity.CENTER_HORIZONTAL })
        refundedView.setText(R.string.booking_overlay_refunded)
        refundedView.gravity = Gravity.CENTER
        refundedView.visibility = View.GONE
        addView(refundedView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        barcodeView.setOnClickListener { showBarcode() }
    }

    fun setBooking(booking: Booking) {
        this.booking = booking
        overlayBinding.model = buildModel(booking)
        overlayBinding.executePendingBindings()
        val size = resources.getDimensionPixelSize(R.dimen.booking_overlay_barcode_size)
        barcodeView.setImageBitmap(BarcodeBitmapFactory.createBitmap(resources, booking.barcode, appSettings.bookingBarcodeFormat, size, size, 0))
        barcodeView.visibility = if (booking.barcode.isNullOrEmpty()) View.GONE else View.VISIBLE
        refundedView.visibility = if (booking.hasBeenRefunded) View.VISIBLE else View.GONE
    }

    /** The barcode can't be enlarged while the booking is being reloaded. */
    fun setBarcodeClickable(clickable: Boolean) {
        barcodeView.isClickable = clickable
        barcodeView.isEnabled = clickable
    }

    /** The barcode pops in after a payment; completes when the animation has ended. */
    fun showPaymentSuccessAnimation(): Completable = Completable.create { emitter ->
        barcodeView.alpha = 0f
        barcodeView.scaleX = 0.5f
        barcodeView.scaleY = 0.5f
        barcodeView.animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(resources.getInteger(android.R.integer.config_longAnimTime).toLong())
                .setInterpolator(OvershootInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        barcodeView.animate().setListener(null)
                        emitter.onComplete()
                    }
                })
                .start()
        emitter.setCancellable { barcodeView.animate().cancel() }
    }

    /** Stamps the booking as refunded and greys out its barcode. */
    fun showRefundedPop() {
        barcodeView.alpha = 0.3f
        setBarcodeClickable(false)
        refundedView.visibility = View.VISIBLE
        refundedView.scaleX = 0f
        refundedView.scaleY = 0f
        refundedView.animate().scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).start()
    }

    /** The popover shows itself once its view model decides it is visible. */
    fun showStartMyOrderPopup(viewModel: IBookingInfoStartMyOrderViewModel) {
        val binding = startMyOrderBinding
                ?: BookingInfoStartMyOrderBinding.inflate(LayoutInflater.from(context), this, true).also { startMyOrderBinding = it }
        binding.viewModel = viewModel
        binding.executePendingBindings()
    }

    private fun showBarcode() {
        val barcode = booking?.barcode?.takeIf { it.isNotEmpty() } ?: return
        injector.getInstance(NavigationController::class.java).showMemberBarcode(barcode, appSettings.bookingBarcodeFormat)
    }

    private fun buildModel(booking: Booking): BookingOverlayModel {
        val session = booking.getSession(null)
        val film = session?.film
        val tickets = session?.tickets.orEmpty()
        return BookingOverlayModel(
                bookingTitle = film?.title ?: booking.cinema?.name.orEmpty(),
                censorRatingCdnUrl = film?.censorRatingCdnUrl ?: film?.rating?.let { cdnUrlHelper.createUrlForRatingImage(it) },
                censorRating = film?.rating,
                isDisplayCinemaName = film != null,
                cinemaName = booking.cinema?.name.orEmpty(),
                dateAndTime = session?.showtime?.let { "${dateFormatProvider.EEE_d_MMM(it)} ${dateFormatProvider.shortTime(it)}" }.orEmpty(),
                price = currencyFormatter.formatCurrencyForCinema(booking.cinema, booking.totalPurchaseValueCents),
                isDisplayLoyaltyPoints = booking.loyaltyPointsRedeemed > 0,
                loyaltyPoints = stringResources.getString(R.string.ticket_points_format, booking.loyaltyPointsRedeemed.toLong().toString()),
                isDisplayQuantity = tickets.isNotEmpty(),
                quantity = TicketDisplayFormatting.getListForDisplay(stringResources, tickets).joinToString(", ")
        )
    }
}
