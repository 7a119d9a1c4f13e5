/*
 * Hosts EditCustomerDetailFragment in a screen that slides up from the bottom and slides back down
 * when it finishes. Its toolbar close icon acts as back. Settings are injected first so that
 * rotation and theme can be applied, and the theme is set before the layout is inflated so the
 * views use it. On an order timeout the activity returns result code 4003 and closes; the fragment
 * itself returns RESULT_OK after a save.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.customer

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ActivityEditCustomerDetailBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.interfaces.IOrderTimeOutAction
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity
import nz.co.garlerex.android.movie.abc.utils.setOrientationForTranslucentWindow

class EditCustomerDetailActivity : ForegroundActivity(), IOrderTimeOutAction{

    companion object {
        const val EDIT_CUSTOMER_DETAILS_REQUEST_CODE = 905
    }

    @Inject
    private lateinit var uiFlowSettings: UiFlowSettings

    private lateinit var binding: ActivityEditCustomerDetailBinding

    private fun configureToolbar() {
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_close_black)

        // mutate gives this activity its own drawable state, so the white tint does not leak to
        // other users of the same icon resource.
        drawable?.mutate()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        binding.apply {
            toolbar.title = getString(R.string.customer_details_page_title)
            toolbar.navigationIcon = drawable

            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    // Use the "slide up" transition to present the Edit Customer Detail screen.
    private fun setEnterTransition() {
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out)
    }

    private fun setExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
    }

    override fun finish() {
        super.finish()
        // Calling overridePendingTransition right after super.finish applies the slide-down exit
        // to every way this screen closes, including back and timeout.
        setExitTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before reading uiFlowSettings below; otherwise the lateinit access
        // throws.
        Injection.getInjector().injectMembers(this)

        setOrientationForTranslucentWindow(uiFlowSettings.rotationEnabled)

        setTheme(uiFlowSettings.themeId)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_customer_detail)

        configureToolbar()
        setEnterTransition()

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val customerDetailFragment = EditCustomerDetailFragment()

            supportFragmentManager.beginTransaction()
                    .replace(R.id.content, customerDetailFragment)
                    .commit()
        }
    }

    override fun handleOrderTimeOut() {
        // The caller receives result code 4003 instead of RESULT_OK.
        setResult(4003)
        finish()
    }
}
