/*
 * Declares the three screen moves that the feedback prompt and form trigger.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

/** The screen changes of the feedback prompt and form. */
interface FeedbackNavigator {
    fun showFeedbackForm()
    fun showSuccessfulScreen()
    fun dismissFeedbackForm()
}
