/*
 * Shows one-action snackbars on the current activity, taken from the context provider, and tracks
 * them for dismissAll. Every overload ends in the activity overload. That overload chooses the
 * anchor view, logs and gives up when there is none, and registers a dismissal callback so the
 * list holds only snackbars still on screen.
 */
package nz.co.garlerex.android.movie.abc.ui.services

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import timber.log.Timber

/**
 * Attaches each snackbar to the activity's IContentView view, or its content frame, and keeps
 * the shown ones so dismissAll can close them.
 */
@Singleton
class SnackbarPresenterImpl @Inject constructor(private val contextProvider: IContextProvider) : ISnackbarPresenter {

    /**
     * Added to in show and emptied by each snackbar's onDismissed callback or by dismissAll.
     */
    private val shown = mutableListOf<Snackbar>()

    override fun showSnackbar(messageId: Int, actionId: Int, listener: View.OnClickListener) {
        // With no current activity the message can't be resolved, so nothing is shown or logged.
        val activity = contextProvider.currentActivity ?: return
        showSnackbar(activity, activity.getString(messageId), actionId, listener)
    }

    override fun showSnackbar(message: String, actionId: Int, listener: View.OnClickListener) =
            showSnackbar(contextProvider.currentActivity, message, actionId, listener)

    override fun showSnackbar(activity: Activity?, message: String, actionId: Int, listener: View.OnClickListener) {
        val view = (activity as? IContentView)?.mainContentView ?: activity?.findViewById(android.R.id.content)
        if (view == null) {
            Timber.e("No view to show the snackbar on: %s", message)
            return
        }
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(actionId, listener)
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                shown.remove(transientBottomBar)
            }
        })
        shown.add(snackbar)
        snackbar.show()
    }

    override fun dismissAll() {
        // Iterates a copy because each dismiss may fire onDismissed, which removes from the live
        // list.
        shown.toList().forEach { it.dismiss() }
        shown.clear()
    }
}
