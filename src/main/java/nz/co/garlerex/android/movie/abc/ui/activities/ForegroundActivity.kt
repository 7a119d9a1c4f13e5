/*
 * Routes activity results and alert-dialog answers from the Android callbacks into the app's
 * shared objects, and lets subclasses block touches on their whole window.
 */
package nz.co.garlerex.android.movie.abc.ui.activities

import android.content.Intent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.eventbus.events.ActivityResultEvent
import nz.co.garlerex.android.movie.abc.feature.dialog.AlertDialogFragment
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.interfaces.ITouchEnabler
import nz.co.garlerex.android.movie.abc.utils.RxActivityResult

/**
 * The base of the app's full-screen activities. Results of the screens they start go to the
 * waiting RxActivityResult requests and out on the bus, the answers of DialogManager's alerts to
 * it; touches can be blocked while work runs.
 */
abstract class ForegroundActivity : AppCompatActivity(), ITouchEnabler,
        AlertDialogFragment.OnAlertDialogFragmentInteractionListener {

    /**
     * Fetched from the injector on the first alert answer, not at construction.
     */
    private val dialogManager: DialogManager by lazy { Injection.getInjector().getInstance(DialogManager::class.java) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super comes first because the framework passes results on to fragments there; the
        // waiting RxActivityResult requests are served next, then every bus subscriber.
        super.onActivityResult(requestCode, resultCode, data)
        RxActivityResult.onActivityResult(requestCode, resultCode, data)
        Injection.getInjector().getInstance(BusInterface::class.java)
                .post(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun setTouchEnabled(enabled: Boolean) {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, so every disable must be
        // followed by an enable or the screen stays untouchable.
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Passes the dialog's tag on unchanged.
     */
    override fun onPositiveClicked(tag: String?) = dialogManager.onPositiveClicked(tag)

    override fun onNegativeClicked(tag: String?) = dialogManager.onNegativeClicked(tag)

    override fun onDismiss(tag: String?) = dialogManager.onDismiss(tag)
}
