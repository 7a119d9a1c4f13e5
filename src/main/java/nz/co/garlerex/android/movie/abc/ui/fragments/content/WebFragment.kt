/*
 * Loads one web page in a WebView under a toolbar titled by the caller, with the URL and title
 * taken from the arguments bundle that newInstance builds. onCreate copies both into fields,
 * onCreateView inflates the binding, configures the WebView and starts the load, and onResume sets
 * up the toolbar and reapplies the title every time the fragment comes back. The progress view is
 * hidden once a page finishes, and a failure of the page itself opens the error dialog.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentWebBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar

class WebFragment : VistaContentFragment() {
    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_URL = "arg_url"

        /**
         * Packs the URL and title into the arguments bundle, which the framework keeps when it
         * recreates the fragment, so onCreate can read them again.
         */
        fun newInstance(url: String, title: String): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var binding: FragmentWebBinding

    private lateinit var url: String
    private lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or key falls back to an empty string, so both lateinit fields are set
        // before onCreateView and onResume read them.
        url = arguments?.getString(ARG_URL) ?: ""
        title = arguments?.getString(ARG_TITLE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is created here, so onResume and the WebView callbacks, which all read it,
        // depend on this having run first.
        binding = FragmentWebBinding.inflate(inflater, container, false)
        setupWebView()
        // setupWebView runs before this call so the client and the JavaScript and DOM storage
        // settings already apply to this first load.
        binding.webView.loadUrl(url)
        return binding.root
    }

    private fun setupWebView() {
        // An alpha of 1 out of 255 makes the WebView background almost fully transparent black.
        binding.webView.setBackgroundColor(Color.argb(1, 0, 0, 0))
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.progress.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)
            {
                // Fires for any failed resource; only the page itself failing raises the error dialog.
                if (request.isForMainFrame) showErrorDialog(R.string.url_general_error)
            }
        }
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // The cast throws unless the host activity is an AppCompatActivity.
        setupActionBar(activity as AppCompatActivity, binding.actionBar.toolbar)
        binding.actionBar.toolbar.title = title
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
