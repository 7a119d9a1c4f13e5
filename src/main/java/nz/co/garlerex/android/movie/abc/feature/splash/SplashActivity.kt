/*
 * Entry activity that passes launch inputs to the main view model before it decides whether to
 * show itself. It forwards any intent URI and push message info, then removes the tapped
 * notification's id from pending storage. It then checks whether another activity is already
 * current. If one is, it brings that activity forward and finishes; otherwise it shows the splash
 * layout. Dialog button and dismiss callbacks go to the shared dialog manager by tag.
 */
package nz.co.garlerex.android.movie.abc.feature.splash

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.dialog.AlertDialogFragment
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PendingNotificationStorage
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushConst
import nz.co.garlerex.android.movie.abc.feature.pushnotification.TrackingSource
import nz.co.garlerex.android.movie.abc.feature.pushnotification.mapPushMessageInfo

class SplashActivity : AppCompatActivity() , AlertDialogFragment.OnAlertDialogFragmentInteractionListener {


    private val dialogManager = Injection.injector.getInstance(DialogManager::class.java)
    /**
     * Both dependencies are taken from the injector when the activity is constructed, before
     * onCreate runs.
     */
    private val mainViewModel = Injection.injector.getInstance(MainViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        // handle incoming URI data
        intent.data?.let {
            // The URI and push info are forwarded before the running-activity check, so the view
            // model still receives them when this splash finishes at once.
            mainViewModel.applicationReceivedURL(it)
        }
        // handle notification banner selection
        intent.mapPushMessageInfo()?.let {
            mainViewModel.notificationBannerSelected(it)
        }
        // a tapped notification is gone from the tray: the next push does not post it again
        intent.getParcelableExtra<TrackingSource>(PushConst.EXTRA_TRACKING_SOURCE)?.let {
            Injection.injector.getInstance(PendingNotificationStorage::class.java).remove(it.messageId)
        }

        // another activity is already running: finish this splash screen instead of showing it

        VistaApplication.current?.let{
            val currentActivity = it.currentActivity
            if(currentActivity != null && currentActivity !is SplashActivity){
                // super.onCreate is still called before finish, because the framework rejects an
                // activity that returns from onCreate without calling it.
                super.onCreate(savedInstanceState)
                val data = intent.data
                // A missing URI becomes an empty string, so the "ocbc" test below is false and the
                // running activity is brought forward.
                val uriString = data?.toString() ?: ""
                // bring the running activity to the front unless the URI is an "ocbc" link
                if (!uriString.contains("ocbc")) {
                    val intent = Intent(this, currentActivity.javaClass)
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                }
                // For an "ocbc" link no activity is started, but this splash still finishes; the
                // URI has already reached the view model above.
                finish()
                return
            }
        }

        super.onCreate(savedInstanceState)

        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_splash)
        // splashOpened is reported only when neither a URI nor push info arrived, so a link or
        // push launch is not also counted as a plain splash.
        if (intent.data == null && intent.mapPushMessageInfo() == null) {
            mainViewModel.splashOpened()
        }

        Injection.injector
    }

    /**
     * These three callbacks come from dialog fragments shown over this activity and are passed on
     * unchanged with the fragment's tag.
     */
    override fun onDismiss(tag: String?) {
        dialogManager.onDismiss(tag)
    }

    override fun onNegativeClicked(tag: String?) {
        dialogManager.onNegativeClicked(tag)
    }

    override fun onPositiveClicked(tag: String?) {
        dialogManager.onPositiveClicked(tag)
    }
}
