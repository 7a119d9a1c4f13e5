/*
 * Activity that hosts the sign-in pages. onCreate picks the first page only on a fresh start,
 * because a restored activity gets its fragments back from the fragment manager. That choice waits
 * for the social sign-on feature flag, and an error counts as off. Pages pushed with
 * showFragmentEnableBack stack up. On back, the visible page may consume the press first;
 * otherwise the stack is popped, and only at the root does the launch mode decide what happens.
 * updateUpButton applies the same rules to Up and runs on every back stack change.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnFragment
import nz.co.garlerex.android.movie.abc.feature.splash.StartupLoginService
import nz.co.garlerex.android.movie.abc.ui.activities.ToolbarActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.BackButtonListener
import timber.log.Timber

/**
 * Hosts the sign-in pages: the social sign-on page when that feature is on, else the loyalty
 * sign-in form, and the pages they lead to (sign-up, loyalty sign-in). Ends with RESULT_OK once a
 * member has logged in.
 */
class LoyaltyLoginActivity : ToolbarActivity() {

    /**
     * Read lazily from the launch intent. A missing extra, or one of another type, gives null,
     * which acts like a sign-in opened from inside the app.
     */
    private val mode: LoyaltyLoginMode? by lazy { intent.getSerializableExtra(EXTRA_MODE) as? LoyaltyLoginMode }
    /**
     * Kept so onDestroy can cancel the feature lookup if it has not answered yet.
     */
    private var featureSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_login)
        setupToolbar()
        supportFragmentManager.addOnBackStackChangedListener { updateUpButton() }
        if (savedInstanceState == null) {
            featureSubscription = Injection.getInjector().getInstance(FeatureManager::class.java)
                .getFeature(FeatureManager.FeatureType.SOCIAL_SIGN_ON)
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { Timber.e(it) }) { socialSignOn ->
                    val first = if (socialSignOn) SocialSignOnFragment() else LoyaltyLoginFragment.newInstance()
                    // Uses replace without adding to the back stack, so this first page is the
                    // root and back from it reaches the mode handling.
                    supportFragmentManager.beginTransaction().replace(R.id.content, first, first.javaClass.simpleName).commit()
                }
        }
        updateUpButton()
    }

    /** Shows a page over the current one; back returns to the current one. */
    fun showFragmentEnableBack(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * A failed login does nothing here, and the activity stays open.
     */
    fun onLoginResult(success: Boolean) {
        if (success) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.content)
        // A page that returns true has consumed the press, so neither the stack nor the mode is
        // acted on.
        if ((page as? BackButtonListener)?.onBackPressed() == true) return
        when {
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            // A forced sign-in cannot be skipped: back leaves the app instead.
            mode == LoyaltyLoginMode.FORCE_LOGIN -> moveTaskToBack(true)
            // Leaving the optional sign-in at launch skips it: the launch goes on without it.
            mode == LoyaltyLoginMode.LAUNCH_OPTIONAL -> {
                Injection.getInjector().getInstance(StartupLoginService::class.java).startupLoginSkipped()
                super.onBackPressed()
            }
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        featureSubscription?.dispose()
        super.onDestroy()
    }

    private fun updateUpButton() {
        // Up is hidden only at the root of a forced sign-in, matching onBackPressed, which never
        // leaves that screen through the activity.
        val canGoBack = supportFragmentManager.backStackEntryCount > 0 || mode != LoyaltyLoginMode.FORCE_LOGIN
        supportActionBar?.setDisplayHomeAsUpEnabled(canGoBack)
    }

    companion object {
        private const val EXTRA_MODE = "extra-login-mode"

        fun getLaunchIntent(context: Context, mode: LoyaltyLoginMode?): Intent =
            Intent(context, LoyaltyLoginActivity::class.java).putExtra(EXTRA_MODE, mode)
    }
}
