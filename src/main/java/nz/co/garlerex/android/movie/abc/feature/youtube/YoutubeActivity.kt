/*
 * Shows the page at the launch intent's trailer address in a web view that fills the screen. It
 * reports the trailer play on the first creation only. Callers build the intent with
 * getLaunchIntent, and onCreate reads the same extras back by their keys.
 */
package nz.co.garlerex.android.movie.abc.feature.youtube

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackFilmTrailerPlayed
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection

/**
 * Plays a film's trailer full screen in a web view (the trailer address is a web page), and
 * reports the play once.
 */
class YoutubeActivity : AppCompatActivity() {

    /**
     * Resolved from the injector on first access, not when the activity is constructed.
     */
    val analyticsService: IAnalyticsService by lazy { Injection.getInjector().getInstance(IAnalyticsService::class.java) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // JavaScript is switched on so that the trailer page's scripts can run inside the view.
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        setContentView(webView)
        // A missing trailer extra loads an empty address instead of failing.
        webView.loadUrl(intent.getStringExtra(EXTRA_TRAILER_URL) ?: "")

        // Saved state means the activity is being recreated, for example after rotation, so
        // skipping here reports each play only once.
        if (savedInstanceState == null) {
            // Missing id or title extras are reported as empty strings.
            trackFilmTrailerPlayed(intent.getStringExtra(EXTRA_FILM_ID) ?: "", intent.getStringExtra(EXTRA_FILM_TITLE) ?: "")
        }
    }

    companion object {
        private const val EXTRA_FILM_ID = "extra-film-id"
        private const val EXTRA_FILM_TITLE = "extra-film-title"
        private const val EXTRA_TRAILER_URL = "extra-trailer-url"

        @JvmStatic
        fun getLaunchIntent(context: Context, filmId: String, filmTitle: String, trailerUrl: String): Intent =
                Intent(context, YoutubeActivity::class.java)
                        .putExtra(EXTRA_FILM_ID, filmId)
                        .putExtra(EXTRA_FILM_TITLE, filmTitle)
                        .putExtra(EXTRA_TRAILER_URL, trailerUrl)
    }
}
