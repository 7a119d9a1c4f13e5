/*
 * Builds the About page, which shows the app's version and build numbers, an underlined label that
 * opens the open source licenses dialog, and a WebView loading the URL passed in the fragment's
 * arguments. The URL is read in onCreate, and the view is built in onCreateView, where the WebView
 * client is installed before the page load starts. The client hides the progress indicator once
 * loading ends and decides whether the WebView stays visible. Load errors show a dialog, and from
 * the second error on, the WebView shows a local error page built from an HTML asset.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content

import timber.log.Timber
import android.content.pm.PackageManager.NameNotFoundException
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.FragmentAboutBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.ui.fragments.dialog.OpenSourceLicensesDialog


class AboutContentFragment : VistaContentFragment() {
    /**
     * Set by the first load error and never cleared here, so every later error in this fragment's
     * life loads the local error page.
     */
    private var pageFailed: Boolean = false
    private lateinit var url: String
    lateinit var binding: FragmentAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the argument the URL is empty, and onPageFinished then keeps the WebView hidden.
        url = arguments?.getString(ARG_URL) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAboutBinding.inflate(inflater, container, false)

        try {
            activity?.let {
                val packageInfo = it.packageManager?.getPackageInfo(it.packageName, 0)
                val version: String? = packageInfo?.versionName
                // When the package info is missing, the build shows as "-1" and the version as
                // null.
                val build: Int = packageInfo?.versionCode ?: -1

                binding.fragmentAboutVersionAndBuild.text =
                        getString(R.string.about_version_and_build, version, build.toString())
            }
        } catch (exception: NameNotFoundException) {
            // If the package lookup fails, the label keeps its layout text.
            Timber.e(exception)
        }

        // Below code adds underlining to the 'Open Source Licenses' text
        binding.fragmentAboutOpenSourceLicensesLabel.paintFlags =
                binding.fragmentAboutOpenSourceLicensesLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.fragmentAboutOpenSourceLicensesLabel.setOnClickListener { showLicensesFragment() }

        // The client must be set before loadUrl so that this load's finish and error callbacks
        // reach it.
        setupWebView()
        binding.fragmentAboutWebView.loadUrl(url)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).setupActionBar(binding.actionBar.toolbar)
        binding.actionBar.toolbar.setTitle(R.string.menu_heading_about)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupWebView() {
        val webSettings = binding.fragmentAboutWebView.settings
        webSettings.javaScriptEnabled = true

        val client = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The progress indicator is hidden whenever loading finishes, whether or not it
                // succeeded.
                binding.progress.visibility = View.GONE

                // A finished load of "about:blank" or an empty URL counts as no content, so the
                // WebView stays hidden.
                if (url.isNotEmpty() && url != "about:blank") {
                    binding.fragmentAboutWebView.visibility = View.VISIBLE

                } else {
                    binding.fragmentAboutWebView.visibility = View.GONE
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // The first failure only sets the flag; later failures load the local error page
                if (!pageFailed) {
                    pageFailed = true
                } else {
                    // No message is passed, so the page uses the default about_error_message text.
                    view.loadData(getErrorPage(failingUrl, null), "text/html", "utf-8")
                }

                // The dialog appears on every error, including the first one, which does not swap
                // the page.
                showErrorDialog(R.string.url_general_error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The link is loaded in this same WebView rather than passed to another app.
                binding.fragmentAboutWebView.loadUrl(url)
                return false
            }
        }

        binding.fragmentAboutWebView.webViewClient = client
    }

    // Returns HTML error page containing the URL and error message
    private fun getErrorPage(url: String?, message: String?): String {
        // The template is read line by line from the "error.html" asset, and the lines are joined
        // without line breaks. If reading throws an IOException, the page is empty, so the
        // placeholder replacements change nothing and an empty string is returned. "$URL" becomes
        // the URL, or "Page" when the URL is null or empty. "$ERROR_MESSAGE" becomes the message,
        // or the about_error_message string when the message is null or empty.
        val asset = activity!!.assets

        val builder = StringBuilder()
        var line: String?

        var page = try {
            val reader = BufferedReader(InputStreamReader(asset.open("error.html"), "UTF-8"))

            while (true) {
                line = reader.readLine()
                if (line == null) break
                builder.append(line)
            }

            reader.close()
            builder.toString()
        } catch (ex: IOException) {
            ""
        }

        if (url.isNullOrEmpty()) {
            val urlText = "Page"
            page = page.replace("\$URL", urlText)

        } else {
            page = page.replace("\$URL", url!!)
        }

        page = if (message.isNullOrEmpty()) {
            val messageText = resources.getString(R.string.about_error_message)
            page.replace("\$ERROR_MESSAGE", messageText)

        } else {
            page.replace("\$ERROR_MESSAGE", message!!)
        }

        return page
    }

    private fun showLicensesFragment() {
        OpenSourceLicensesDialog.show(fragmentManager)
    }

    companion object {
        private const val ARG_URL = "arg_url"
        /**
         * The URL is stored under ARG_URL, where onCreate reads it back.
         */
        fun newInstance(url: String): AboutContentFragment {
            val fragment = AboutContentFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            fragment.arguments = args

            return fragment
        }
    }
}
