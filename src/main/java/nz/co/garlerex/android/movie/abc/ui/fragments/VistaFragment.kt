package nz.co.garlerex.android.movie.abc.ui.fragments

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection

/**
 * The base of the app's fragments. It injects the page's members when the page is created.
 */
abstract class VistaFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)
    }

    /** A page that sends work off shows its progress here; pages without progress ignore it. */
    open fun showProgress() {}

    /** Ends the progress of showProgress; labelId names the button's new label, 0 for its own. */
    open fun hideProgress(@StringRes labelId: Int) {}

    /** A dialog with the message and an OK button; nothing shows once the page is detached. */
    fun showErrorDialog(@StringRes messageId: Int) {
        val context = context ?: return
        AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.general_ok, null)
                .show()
    }
}
