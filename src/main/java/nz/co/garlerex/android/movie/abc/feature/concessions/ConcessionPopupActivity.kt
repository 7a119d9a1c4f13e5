/*
 * Hosts ConcessionPopupFragment in a sliding popup where a concession is added or an existing
 * Selection is edited, optionally against a SimpleConcessionDeal. Callers use the companion
 * starters, which put a ConcessionEditRequest into the intent and launch the popup for result from
 * a fragment. onCreate reads that request back and passes it to the fragment. While the popup is
 * started it runs the order timeout, and on expiry it returns a fixed result code and closes.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import javax.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ActivityConcessionPopupBinding
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.interfaces.IOrderTimeOutAction
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout
import nz.co.garlerex.android.movie.abc.utils.setOrientationForTranslucentWindow

class ConcessionPopupActivity: AppCompatActivity(), IOrderTimeOutAction {

    private lateinit var binding: ActivityConcessionPopupBinding
    /**
     * orderState, paymentSettings and uiFlowSettings are filled by the injector call in onCreate
     * and must not be read before it.
     */
    @Inject lateinit var orderState: OrderState
    /**
     * Holds the running timer between onStart and onStop; it is null before the first start.
     */
    private var orderTimeOut: OrderTimeout? = null
    @Inject lateinit var paymentSettings: PaymentSettings
    @Inject lateinit var uiFlowSettings: UiFlowSettings

    private fun setEnterTransition() {
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out)
    }

    private fun setExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish() so it replaces the default closing
        // transition; every finish path, including the timeout, gets the slide-out.
        setExitTransition()
    }

    override fun handleOrderTimeOut() {
        // The launching fragment receives result code 4003 in onActivityResult for its request
        // code.
        setResult(4003)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the settings reads below, and setTheme has to precede
        // setContentView so the layout is inflated with the configured theme.
        Injection.getInjector().injectMembers(this)
        setOrientationForTranslucentWindow(uiFlowSettings.rotationEnabled)
        setTheme(uiFlowSettings.themeId)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_concession_popup)
        setEnterTransition()

        // The cast fails if the activity was started without this extra, so it has to be launched
        // through the companion starters.
        val editParameters = intent.getSerializableExtra(EDIT_PARAMETERS_KEY) as ConcessionEditRequest

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = ConcessionPopupFragment.create(editParameters)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // A new timer starts each time the popup becomes visible and is cancelled in onStop, so it
        // runs only while the activity is started.
        orderTimeOut = OrderTimeout.startTimer(supportFragmentManager, orderState, paymentSettings, null, this, false)
    }

    override fun onStop() {
        super.onStop()
        OrderTimeout.cancelTimer(orderTimeOut)
    }

    companion object {

        /**
         * Every starter launches from the fragment, so the result goes to that fragment's
         * onActivityResult with the given requestCode.
         */
        fun startForAdding(concession: PurchasableConcession, fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.activity, ConcessionPopupActivity::class.java)
            intent.putExtra(ConcessionPopupActivity.EDIT_PARAMETERS_KEY, ConcessionEditRequest.createForAdding(concession))
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startForEditing(selection: Selection, readOnly: Boolean, fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.activity, ConcessionPopupActivity::class.java)
            intent.putExtra(ConcessionPopupActivity.EDIT_PARAMETERS_KEY, ConcessionEditRequest.createForEditing(selection, readOnly))
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startForAdding(concession: PurchasableConcession,
                           concessionDeal: SimpleConcessionDeal,
                           fragment: Fragment, requestCode: Int) {

            val intent = Intent(fragment.activity, ConcessionPopupActivity::class.java)
            intent.putExtra(EDIT_PARAMETERS_KEY, ConcessionEditRequest.createForAdding(concession, concessionDeal))
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startForEditing(selection: Selection, concessionDeal: SimpleConcessionDeal, readOnly: Boolean, fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.activity, ConcessionPopupActivity::class.java)
            intent.putExtra(EDIT_PARAMETERS_KEY, ConcessionEditRequest.createForEditing(selection, concessionDeal, readOnly))
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * This private key is shared by the starters and onCreate, and the request stored under it
         * must be Serializable.
         */
        private const val EDIT_PARAMETERS_KEY: String = "nz.co.garlerex.android.movie.abc.ConcessionEditRequest"
    }
}
