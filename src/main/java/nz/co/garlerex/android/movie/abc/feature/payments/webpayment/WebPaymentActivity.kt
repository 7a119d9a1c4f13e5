/*
 * Shows a payment page and reports how it ended through the activity result, which callers decode
 * with Result. When Chrome offers the custom tabs service, the activity binds to it and opens the
 * page in a custom tab once the service connects. After that, either a new intent arrives and
 * becomes the result, or a later onResume without one finishes as interrupted. Otherwise an in-app
 * WebView loads the page, and the first page to finish after the opening one is taken as the
 * return URL. The two flags, hasOpened and isNewIntentReceived, are kept across recreation through
 * the saved state.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.webpayment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.splash.SplashActivity
import nz.co.garlerex.android.movie.abc.utils.CustomTabsHelper
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.abc.utils.setOrientationForTranslucentWindow

import timber.log.Timber

class WebPaymentActivity : AppCompatActivity() {

    companion object {

        /**
         * Codes start at 1, so none clashes with RESULT_CANCELED (0); RESULT_OK (-1) has no branch
         * in Result and makes it throw.
         */
        private const val RESULT_CODE_DONE = 1
        private const val RESULT_CODE_BROWSER_NOT_READY = 2
        private const val RESULT_CODE_URL_CANT_OPEN = 3

        /**
         * Result maps this code to the same Interrupted error as RESULT_CANCELED.
         */
        const val RESULT_CODE_INTERRUPTED = 4

        private const val KEY_FALLBACK_TO_WEBVIEW = "fall-back-to-webview"
        private const val KEY_URL = "URL"

        private const val STATE_HAS_OPENED = "state-has-opened"
        private const val STATE_NEW_INTENT_RECEIVED = "state-new-intent-received"

        fun createResult(
            resultCode: Int,
            resultIntent: Intent?
        ) = Result(resultCode, resultIntent)

        /**
         * Only the com.android.chrome package is queried, so this is true just when Chrome
         * resolves at least one service for the custom tabs action. bindCustomTabsService picks
         * its package separately through CustomTabsHelper.
         */
        fun isChromeCustomTabsSupported(context: Context): Boolean {
            val intent = Intent("android.support.customtabs.action.CustomTabsService")
            intent.setPackage("com.android.chrome")
            val resolveInfo = context.packageManager.queryIntentServices(intent, 0)
            return !(resolveInfo == null || resolveInfo.isEmpty())
        }

        /**
         * If fallBackToWebView is false and Chrome lacks custom tabs, onCreate finishes at once
         * with the BrowserNotReady code.
         */
        fun newLaunchIntent(
            context: Context,
            url: String,
            fallBackToWebView: Boolean
        ): Intent {
            return Intent(context, WebPaymentActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_FALLBACK_TO_WEBVIEW, fallBackToWebView)
            }
        }
    }

    class Result(resultCode: Int, intent: Intent?) {

        enum class Error {
            BrowserNotReady,
            UrlNotSupported,
            Interrupted
        }

        val error: Error?
        val returnUrl: Uri?

        init {
            // Every branch must assign both vals, since they are final and are set only here.
            when (resultCode) {
                Activity.RESULT_CANCELED -> {
                    error = Error.Interrupted
                    returnUrl = null
                }
                RESULT_CODE_DONE -> {
                    error = null
                    returnUrl = intent?.data
                }
                RESULT_CODE_BROWSER_NOT_READY -> {
                    error = Error.BrowserNotReady
                    returnUrl = null
                }
                RESULT_CODE_URL_CANT_OPEN -> {
                    error = Error.UrlNotSupported
                    returnUrl = null
                }
                RESULT_CODE_INTERRUPTED -> {
                    error = Error.Interrupted
                    returnUrl = null
                }
                else -> throw IllegalArgumentException("Result code %d not supported".format(resultCode))
            }
        }
    }

    /**
     * Looked up once in bindCustomTabsService and then reused.
     */
    private var packageNameToBind: String? = null
    /**
     * Becomes true when a custom tab is launched or the WebView's first page finishes.
     */
    private var hasOpened = false
    private var isNewIntentReceived = false
    private var isChromeCustomTabsSupported = false
    /**
     * Set only when the activity is started without a URL extra; onDestroy then forwards it.
     */
    private var linkForTheApp: Uri? = null

    private var customTabsSession: CustomTabsSession? = null
    private var client: CustomTabsClient? = null
    private var connection: CustomTabsServiceConnection? = null

    /**
     * Fetched when the activity is constructed, before onCreate's injectMembers runs.
     */
    private val foreground: Foreground = Injection.getInjector().getInstance(Foreground::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)

        setOrientationForTranslucentWindow(uiFlowSettings.rotationEnabled)

        // Restoring these flags lets onResume tell a return from the page apart from a fresh start
        // after recreation.
        if (savedInstanceState != null) {
            hasOpened = savedInstanceState.getBoolean(STATE_HAS_OPENED)
            isNewIntentReceived = savedInstanceState.getBoolean(STATE_NEW_INTENT_RECEIVED)
        }

        if (!intent.hasExtra(KEY_URL)) {
            // No payment page is open: a return link goes on to the app's entry once this screen
            // has closed, as the app's other links do (it ends a payment made in another app).
            linkForTheApp = intent.data
            finish()
            return
        }

        val url = intent.getStringExtra(KEY_URL)
        // If the extra is absent, the WebView fallback is allowed.
        val fallBackToWebView = intent.getBooleanExtra(KEY_FALLBACK_TO_WEBVIEW, true)

        isChromeCustomTabsSupported = isChromeCustomTabsSupported(this)

        if (isChromeCustomTabsSupported) {
            bindCustomTabsService(url)
        } else if (fallBackToWebView) {
            fallbackToWebView(url)
        } else {
            finishWithResult(RESULT_CODE_BROWSER_NOT_READY)
        }
    }

    override fun onDestroy() {
        if (isChromeCustomTabsSupported) {
            unbindCustomTabsService()
        }
        super.onDestroy()
        // This runs after super.onDestroy, so the application context is used.
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        linkForTheApp?.let {
            applicationContext.startActivity(Intent(Intent.ACTION_VIEW, it, applicationContext, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Set before finishing so that the onResume which follows does not overwrite the DONE
        // result with INTERRUPTED.
        isNewIntentReceived = true
        finishWithIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Coming back after the page was opened without a return intent means the user left it
        if (isChromeCustomTabsSupported && hasOpened && !isNewIntentReceived) {
            // Binding is asynchronous, so the first onResume usually comes before openUrl sets
            // hasOpened. This check then fires only when the user returns from the custom tab.
            finishWithResult(RESULT_CODE_INTERRUPTED)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both flags are saved so that the checks in onResume and in the service callback still
        // hold after recreation.
        outState.putBoolean(STATE_HAS_OPENED, hasOpened)
        outState.putBoolean(STATE_NEW_INTENT_RECEIVED, isNewIntentReceived)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button is enabled only in the WebView layout's toolbar.
            android.R.id.home -> {
                finishWithResult(RESULT_CODE_INTERRUPTED)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Creates the session from the current client on first use and drops the cached one once the
     * client is gone, so a stale session is never returned.
     */
    private fun getSession(): CustomTabsSession? {
        if (client == null) {
            customTabsSession = null
        } else if (customTabsSession == null) {
            customTabsSession = client?.newSession(null)
        }
        return customTabsSession
    }

    private fun fallbackToWebView(url: String?) {
        setContentView(R.layout.activity_webview_with_progress)
        initActionBar(url)
        initWebView(url)
    }

    private fun initActionBar(url: String?) {
        // The layout must contain these views; the !! throws if one is missing.
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.accent))
            it.title = url
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(url: String?) {
        // This runs after setContentView, so an empty or null URL finishes with the URL_CANT_OPEN
        // code rather than loading a blank page.
        if (url.isNullOrEmpty()) {
            finishWithResult(RESULT_CODE_URL_CANT_OPEN)
            return
        }

        val webView: WebView = findViewById<WebView>(R.id.web_view)!!
        val progressBar: ProgressBar = findViewById<ProgressBar>(android.R.id.progress)!!

        webView.webViewClient = object : WebViewClient() {
            // The first finished load only marks the page as open. Any later finished load ends
            // the activity with that URL as its data; for example, after the payment page, a
            // redirect to a return address finishes and becomes returnUrl.
            override fun onPageFinished(view: WebView, url: String) {
                if (!hasOpened) {
                    hasOpened = true
                    progressBar.visibility = View.GONE
                    super.onPageFinished(view, url)
                } else {
                    finishWithIntent(Intent().apply {
                        data = Uri.parse(url)
                    })
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors matter only while the first page is still loading and only for the main
                // frame; later errors and sub-resource errors are ignored.
                if (!hasOpened && request.isForMainFrame) {
                    finishWithResult(RESULT_CODE_URL_CANT_OPEN)
                }
            }
        }

        val webSettings = webView.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true

        webView.loadUrl(url)
    }

    private fun bindCustomTabsService(url: String?) {
        // Already connected: the page is opened from the connection callback, not from here.
        if (client != null) {
            return
        }

        if (packageNameToBind == null) {
            packageNameToBind = CustomTabsHelper.getPackageNameToUse(this)

            // With no package offering custom tabs, nothing is bound here.
            if (packageNameToBind == null) {
                return
            }
        }

        connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // The hasOpened check stops a reconnect, or a recreation with hasOpened restored,
                // from launching the page a second time.
                client.warmup(0L)
                this@WebPaymentActivity.client = client
                if (!hasOpened) {
                    openUrl(url)
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                Timber.d("custom tabs service disconnected")
                // Clearing the client makes getSession drop its cached session.
                client = null
            }
        }

        // A failed bind clears the connection so that unbindCustomTabsService skips unbinding.
        if (!CustomTabsClient.bindCustomTabsService(this, packageNameToBind, connection!!)) {
            connection = null
        }
    }

    private fun openUrl(url: String?) {
        // No client means no session, so the result is BrowserNotReady.
        val session = getSession() ?: run {
            finishWithResult(RESULT_CODE_BROWSER_NOT_READY)
            return
        }

        if (!session.mayLaunchUrl(Uri.parse(url), null, null)) {
            finishWithResult(RESULT_CODE_URL_CANT_OPEN)
            return
        }

        val intent = CustomTabsIntent.Builder(session)
            .setToolbarColor(ContextCompat.getColor(this, R.color.accent))
            .build()
        // Set before launching so that the onResume on return sees the page as opened.
        hasOpened = true
        foreground.goingToExternalApp(true)
        intent.launchUrl(this, Uri.parse(url))
    }

    private fun unbindCustomTabsService() {
        // Nothing is unbound when the bind never succeeded.
        val connection = connection ?: return
        unbindService(connection)
        client = null
        customTabsSession = null
    }

    private fun finishWithIntent(intent: Intent) {
        // Result reads this intent's data as returnUrl.
        setResult(RESULT_CODE_DONE, intent)
        finish()
    }

    private fun finishWithResult(resultCode: Int) {
        // No data intent is sent, so Result's returnUrl stays null for these codes.
        setResult(resultCode)
        finish()
    }

    /**
     * First read in onCreate, after injectMembers.
     */
    private val uiFlowSettings: UiFlowSettings by lazy {
        Injection.getInjector().getInstance(UiFlowSettings::class.java)
    }
}
