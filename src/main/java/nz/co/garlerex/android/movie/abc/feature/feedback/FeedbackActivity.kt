/*
 * Hosts the feedback form screen, binding its view model into the layout and turning the view
 * model's streams into UI actions. During onCreate it applies the orientation, the slide
 * transition and the theme from injected UI settings before the base class runs. It then wires the
 * toolbar and the message field. Submit failure, success and dismissal are subscribed in onStart
 * and disposed in onStop, so results only reach the screen while it is started. A failure shows a
 * snackbar whose retry calls submit again.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.style.MetricAffectingSpan
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModel

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ActivityFeedbackBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.SimpleTextWatcher
import nz.co.garlerex.android.movie.abc.ui.activities.ForegroundActivity
import nz.co.garlerex.android.movie.abc.ui.services.IContentView
import nz.co.garlerex.android.movie.abc.ui.services.ISnackbarPresenter
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils

import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable

class FeedbackActivity : ForegroundActivity(), IContentView {

    companion object {
        fun launchFeedbackActivity(parentActivity: Activity) {
            val intent = Intent(parentActivity, FeedbackActivity::class.java)
            // Launched for a result with a fixed request code, so the calling activity gets the
            // outcome through its onActivityResult.
            parentActivity.startActivityForResult(intent, 9999)
        }
    }

    /**
     * Resolved from the injector when the activity is constructed, so it is ready before onCreate
     * reads it.
     */
    private val uiFlowSettings: UiFlowSettings = Injection.getInjector().getInstance(UiFlowSettings::class.java)

    val snackBarPresenter: ISnackbarPresenter = Injection.getInjector().getInstance(ISnackbarPresenter::class.java)

    lateinit var editTextMessage: EditText

    private lateinit var binding: ActivityFeedbackBinding

    lateinit private var feedbackNavigator: FeedbackNavigator

    private lateinit var viewModel: FeedbackViewModel

    private var disposables: CompositeDisposable = CompositeDisposable()

    private fun setEnterTransition() {
        overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out)
    }

    private fun setExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set straight after finish so the system applies it to this closing
        // transition.
        setExitTransition()
    }

    override val mainContentView: View
        get() = binding.mainContent

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.getInjector().injectMembers(this)

        if (uiFlowSettings.rotationEnabled) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setEnterTransition()

        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // views pick it up.
        setTheme(uiFlowSettings.themeId)

        super.onCreate(savedInstanceState)

        // Any failure to build the view model is logged and rethrown, so the screen does not start
        // without one.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.viewModelFactory).get(FeedbackViewModel::class.java as Class<ViewModel>) as FeedbackViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: ${FeedbackViewModel::class.java}")
        }

        // The navigator handles the success and dismiss events subscribed in onStart.
        feedbackNavigator = FeedbackNavigatorImpl(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback)

        binding.viewModel = viewModel

        editTextMessage = binding.editTextMessage

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(R.string.menu_heading_feedback)
        }

        // Strip pasted formatting that would change the text's metrics
        editTextMessage.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Runs on every edit over the whole text, so a pasted bold or resized run loses
                // those spans, while spans that do not change metrics, such as colour, are kept.
                for (span in s.getSpans(0, s.length, MetricAffectingSpan::class.java)) {
                    s.removeSpan(span)
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button closes the screen through finish, so the exit animation also
        // runs.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()

        // A disposed CompositeDisposable drops anything added to it later, so after onStop a fresh
        // one is needed for these subscriptions.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }

        // The retry action calls submit again, and a second failure arrives on this same stream
        // and shows another snackbar.
        val submitFailedDisposable = viewModel.submitFailed.subscribe({ message ->
            snackBarPresenter.showSnackbar(
                message,
                R.string.label_retry,
                View.OnClickListener { viewModel.submit() })
        })
        disposables.add(submitFailedDisposable)

        val submitSuccessDisposable = viewModel.submitSuccess.subscribe({ feedbackNavigator.showSuccessfulScreen() })
        disposables.add(submitSuccessDisposable)

        val dismissFormDisposable = viewModel.dismissForm.subscribe({ feedbackNavigator.dismissFeedbackForm() })
        disposables.add(dismissFormDisposable)
    }

    override fun onStop() {
        // Disposing here ends all three subscriptions, so results emitted while the screen is
        // stopped are not shown.
        disposables.dispose()
        super.onStop()
    }
}
