/*
 * Declares what FeedbackPromptViewModel asks of the prompt's host.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

/** The host of the feedback prompt (a bottom sheet after a purchase). */
interface FeedbackPrompt {
    fun dismiss()
    fun hideNegativeButton()
    fun showNextText()
}
