/*
 * Hosts the refund screen for one booking: it reads a booking id from its launch intent and puts a
 * RefundFragment for that id into the content container. Orientation and theme come from injected
 * UI flow settings and are applied before the layout is inflated. A missing or empty id ends the
 * screen at once with RESULT_CANCELED. setTouchEnabled blocks window touches and the back key
 * together. Entry slides in from the bottom, and because finish is overridden, every way of
 * closing slides out the same way.
 */
package nz.co.garlerex.android.movie.abc.feature.refund

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ActivityRefundBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.interfaces.ITouchEnabler
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity

class RefundActivity : ForegroundActivity(), ITouchEnabler {

    private lateinit var binding: ActivityRefundBinding

    /** False while a refund runs: back is ignored then. */
    private var mBackEnabled = true

    /**
     * Resolved on first access, which happens in onCreate after injectMembers, so the injector
     * must be ready by then.
     */
    private val uiFlowSettings: UiFlowSettings by lazy {
        Injection.getInjector().getInstance(UiFlowSettings::class.java)
    }

    companion object {
        private const val EXTRA_BOOKING_ID = "extra-booking-id"

        /**
         * Only the booking's vistaBookingId goes into the intent, and onCreate reads it back under
         * the same key.
         */
        fun getLaunchIntent(context: Context, booking: Booking): Intent =
            Intent(context, RefundActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_ID, booking.vistaBookingId)
            }
    }

    private fun configureToolbar() {
        val closeIcon = ContextCompat.getDrawable(this, R.drawable.ic_close_black)
        // mutate gives this screen its own drawable state, so the white tint does not alter other
        // users of the same icon; if the drawable is null, the toolbar has no navigation icon.
        closeIcon?.mutate()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        binding.toolbar.apply {
            title = getString(R.string.label_refund)
            navigationIcon = closeIcon
            // Routing the close button through onBackPressed means it is also ignored while
            // mBackEnabled is false.
            setNavigationOnClickListener { onBackPressed() }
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
        // Called after super.finish so this animation replaces the default exit animation, both
        // for the back key and for result-driven closes.
        setExitTransition()
    }

    override fun onBackPressed() {
        if (mBackEnabled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)
        requestedOrientation =
            if (uiFlowSettings.rotationEnabled) SCREEN_ORIENTATION_SENSOR else SCREEN_ORIENTATION_PORTRAIT
        setTheme(uiFlowSettings.themeId)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_refund)
        configureToolbar()
        setEnterTransition()

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would reset it.
        if(savedInstanceState == null) {
            val bookingId = intent.getStringExtra(EXTRA_BOOKING_ID)
            if(bookingId.isNullOrEmpty()) {
                setResult(RESULT_CANCELED)
                finish()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content, RefundFragment.newInstance(bookingId))
                    .commit()
            }
        }
    }

    override fun setTouchEnabled(enabled: Boolean) {
        // FLAG_NOT_TOUCHABLE stops the window from receiving touch events, so clearing it restores
        // input.
        if (enabled) {
            // Remove FLAG_NOT_TOUCHABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // Add FLAG_NOT_TOUCHABLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }

        // Back follows the same switch, so while touches are off the user cannot leave with the
        // back key either.
        mBackEnabled = enabled
    }
}
