/*
 * Carries out feedback navigation on one activity: it either opens the form, or finishes that
 * activity, with a toast and RESULT_OK on success.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import android.app.Activity
import android.widget.Toast
import nz.co.garlerex.android.movie.abc.R

class FeedbackNavigatorImpl(private val activity: Activity) : FeedbackNavigator {

    override fun showFeedbackForm() = FeedbackActivity.launchFeedbackActivity(activity)

    /** Thanks the member and closes the form with RESULT_OK. */
    override fun showSuccessfulScreen() {
        Toast.makeText(activity, R.string.feedback_form_send_success, Toast.LENGTH_LONG).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Finishes without setting a result, unlike showSuccessfulScreen.
     */
    override fun dismissFeedbackForm() = activity.finish()
}
