/*
 * Implements IErrorPresenter. Every message, whether from a resource id with optional format
 * arguments or given as text, ends in a short or long toast through one private show. Failed
 * concessions get a dialog on the current activity instead.
 */
package nz.co.garlerex.android.movie.abc.ui.services

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedDialog
import nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedViewData
import timber.log.Timber

/**
 * Shows messages as toasts on the application context, so they appear over any screen; the
 * concession dialog needs the current activity.
 */
class ErrorPresenterImpl @Inject constructor(
        private val context: Context,
        private val contextProvider: IContextProvider
) : IErrorPresenter {

    /**
     * The format arguments fill the resource string's placeholders, as String.format does.
     */
    override fun showError(messageId: Int, vararg formatArgs: Any?) =
            show(context.getString(messageId, *formatArgs), Toast.LENGTH_SHORT)

    override fun showError(message: String?) = show(message, Toast.LENGTH_SHORT)

    override fun showErrorLong(messageId: Int) = show(context.getString(messageId), Toast.LENGTH_LONG)

    override fun showErrorLong(message: String?) = show(message, Toast.LENGTH_LONG)

    override fun showConcessionFailedDialog(failedItems: List<ConcessionFailedViewData>) {
        // Null when there is no current activity or it is not a FragmentActivity. In that case the
        // dialog is skipped and only a log line remains.
        val activity = contextProvider.currentActivity as? FragmentActivity
        if (activity == null) {
            Timber.e("No activity to show the failed concessions on")
            return
        }
        ConcessionFailedDialog.show(activity.supportFragmentManager, failedItems)
    }

    private fun show(message: String?, duration: Int) {
        // Nothing to tell: an empty message shows no toast.
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, duration).show()
    }
}
