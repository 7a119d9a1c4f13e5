/*
 * Hosts the seat swap screen. getLaunchIntent packs a booking's id and cinema id into the intent,
 * and onCreate reads them back on first creation and places a SeatSwapFragment in the content
 * container. Injection runs first because the theme id comes from injected settings, and the theme
 * must be set before the layout is inflated. Entry and finish use slide animations.
 */
package nz.co.garlerex.android.movie.abc.feature.seatswap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity

class SeatSwapActivity : ForegroundActivity() {

    companion object {
        private const val EXTRA_BOOKING_ID = "extra-booking-id"
        private const val EXTRA_CINEMA_ID = "extra-cinema-id"

        fun getLaunchIntent(context: Context, booking: Booking): Intent {
            val intent = Intent(context, SeatSwapActivity::class.java)
            intent.putExtra(EXTRA_BOOKING_ID, booking.vistaBookingId)
            intent.putExtra(EXTRA_CINEMA_ID, booking.cinemaId)
            return intent
        }
    }

    @Inject
    private lateinit var bookingId: String

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injection.getInjector().injectMembers(this)

        // Must come before setContentView so the inflated layout uses this theme.
        setTheme(uiFlowSettings.themeId)

        setContentView(R.layout.activity_seat_swap)

        setEnterTransition()

        // Only on first creation. After recreation the existing fragment is kept rather than
        // replaced.
        if (savedInstanceState == null) {
            // A missing extra throws IllegalStateException instead of opening the screen without
            // data.
            bookingId = intent.getStringExtra(EXTRA_BOOKING_ID)
                    ?: throw IllegalStateException("SeatSwapActivity can not be started without passing booking id.")

            val cinemaId = intent.getStringExtra(EXTRA_CINEMA_ID)
                    ?: throw IllegalStateException("SeatSwapActivity can not be started without passing cinema id.")

            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val seatSwapFragment = SeatSwapFragment.newInstance(bookingId, cinemaId)
            fragmentTransaction.replace(R.id.content, seatSwapFragment)
                    .commit()
        }
    }

    private fun setEnterTransition() {
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out)
    }

    private fun setExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default one.
        setExitTransition()
    }
}
