/*
 * Hosts a help screen for one booking. The launch intent carries the booking id, and onCreate
 * reads it and places the help fragment in the content container, or cancels and closes when the
 * id is missing. The screen slides in from the bottom and slides out on finish. Hosted code can
 * block input through setTouchEnabled, which also ignores back presses until touches are turned
 * back on.
 */
package nz.co.garlerex.android.movie.abc.feature.gethelp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ActivityGethelpBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.interfaces.ITouchEnabler
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity
import nz.co.garlerex.android.movie.abc.utils.setOrientationForTranslucentWindow

class GetHelpActivity : ForegroundActivity(), ITouchEnabler {

    private lateinit var binding: ActivityGethelpBinding

    private val uiFlowSettings: UiFlowSettings by lazy { Injection.getInjector().getInstance(UiFlowSettings::class.java) }

    /**
     * Tracks the state last set by setTouchEnabled. While false, onBackPressed does nothing.
     */
    private var backEnabled: Boolean = true

    private fun setEnterTransition() {
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out)
    }

    private fun setExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
    }

    /**
     * The exit animation is set after super.finish so that it takes the place of the default close
     * transition.
     */
    override fun finish() {
        super.finish()

        setExitTransition()
    }

    override fun onBackPressed() {
        if (backEnabled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injection.getInjector().injectMembers(this)

        setOrientationForTranslucentWindow(uiFlowSettings.rotationEnabled)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_gethelp)

        // Called right after the content is set so that the window enters with the slide-in
        // animation.
        setEnterTransition()

        // On recreation the fragment manager restores the fragment itself, so this block runs only
        // on first launch.
        if (savedInstanceState == null) {

            val bookingId: String? = intent.getStringExtra(EXTRA_BOOKING_ID)

            // A null or empty id ends the screen with RESULT_CANCELED, and finish also plays the
            // exit animation.
            if (bookingId.isNullOrEmpty()) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            } else {
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.content, GetHelpFragment.newInstance(bookingId!!))
                        .commit()
            }
        }
    }

    override fun setTouchEnabled(enabled: Boolean) {
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // FLAG_NOT_TOUCHABLE is passed as its own mask so that only that bit changes.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        backEnabled = enabled
    }

    companion object {

        private const val EXTRA_BOOKING_ID = "extra-booking-id"

        fun getLaunchIntent(context: Context, booking: Booking): Intent {

            val bookingId = booking.vistaBookingId

            return getLaunchIntent(context, bookingId)
        }

        /**
         * Private, so callers must use the Booking overload, which supplies vistaBookingId.
         */
        private fun getLaunchIntent(context: Context, bookingId: String): Intent {

            val intent = Intent(context, GetHelpActivity::class.java)

            intent.putExtra(EXTRA_BOOKING_ID, bookingId)

            return intent
        }
    }
}
