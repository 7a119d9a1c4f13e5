/*
 * Shows the licences page in a WebView inside an AlertDialog, with a title and an OK button that
 * only closes it. The companion's show is the entry point for callers.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import nz.co.garlerex.android.movie.abc.R

/**
 * The licences of the libraries the app uses, from the asset open_source_licenses.html.
 */
class OpenSourceLicensesDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val webView = WebView(requireContext())
        webView.loadUrl(LICENSES_URL)
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.about_open_source_licenses)
                .setView(webView)
                .setPositiveButton(R.string.general_ok, null)
                .create()
    }

    companion object {
        private const val TAG = "OpenSourceLicensesDialog"
        private const val LICENSES_URL = "file:///android_asset/open_source_licenses.html"

        /** Nothing shows when there is no fragment manager. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager?) {
            // A null manager returns quietly; otherwise the dialog is shown under a fixed tag.
            fragmentManager ?: return
            OpenSourceLicensesDialog().show(fragmentManager, TAG)
        }
    }
}
