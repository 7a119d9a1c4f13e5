/*
 * Decides what the prompt's two buttons do and records each answer in analytics. It drives the
 * sheet through FeedbackPrompt, moves to the form through FeedbackNavigator, and reads and clears
 * the ask and reminder flags through FeedbackService.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.FeedbackAnalyticsHelper
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.feature.application.StringResources

/**
 * Asks the member for feedback. Yes opens the feedback form; no either ends the asking or, once,
 * tells where feedback can be given later.
 *
 * @param question the prompt's text; null for the standard question
 * @param offerReminder whether a first "no" shows the reminder instead of closing
 */
class FeedbackPromptViewModel(
    private val stringResources: StringResources,
    private val feedbackService: FeedbackService,
    analyticsService: IAnalyticsService,
    private val prompt: FeedbackPrompt,
    private val navigator: FeedbackNavigator,
    question: String?,
    private val offerReminder: Boolean
) {
    private val analytics = FeedbackAnalyticsHelper(analyticsService)
    /**
     * Set once the reminder replaces the question; from then on the positive button is the OK that
     * only closes.
     */
    private var reminderShown = false

    /**
     * Resolved once at construction, unlike the getters below, which look up their string on every
     * read.
     */
    val text: String = question ?: stringResources.getString(R.string.feedback_prompt_question)
    val reminderText: String get() = stringResources.getString(R.string.feedback_prompt_reminder)
    val positiveText: String get() = stringResources.getString(R.string.general_yes)
    val negativeText: String get() = stringResources.getString(R.string.general_no)
    val okText: String get() = stringResources.getString(R.string.general_ok)

    fun onPositiveClicked() {
        // An OK on the reminder records no answer and leaves the flags as the negative tap set
        // them.
        if (reminderShown) {
            prompt.dismiss()
            return
        }
        analytics.trackPromptAnswered(true)
        feedbackService.setShouldAskForFeedback(false)
        prompt.dismiss()
        navigator.showFeedbackForm()
    }

    fun onNegativeClicked() {
        analytics.trackPromptAnswered(false)
        // The reminder needs both the caller's offerReminder and the service's flag, which this
        // branch clears. Because the negative button is then hidden, this prompt cannot receive a
        // second no.
        if (offerReminder && feedbackService.shouldShowReminder()) {
            feedbackService.setShouldShowReminder(false)
            reminderShown = true
            prompt.hideNegativeButton()
            prompt.showNextText()
        } else {
            feedbackService.setShouldAskForFeedback(false)
            prompt.dismiss()
        }
    }
}
