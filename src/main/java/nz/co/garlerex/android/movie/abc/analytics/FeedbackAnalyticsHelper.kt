/*
 * Wraps the feedback events in a private event class so callers only say what happened. Each call
 * goes straight to IAnalyticsService.trackEvent with no flow parameter.
 */
package nz.co.garlerex.android.movie.abc.analytics

/**
 * The events of the feedback prompt and form.
 */
class FeedbackAnalyticsHelper(private val analyticsService: IAnalyticsService) {

    fun trackSubmittedFeedbackForm() = analyticsService.trackEvent(FeedbackEvent("feedback_form_submitted"))

    fun trackPromptAnswered(positive: Boolean) =
        analyticsService.trackEvent(FeedbackEvent(if (positive) "feedback_prompt_positive" else "feedback_prompt_negative"))

    private class FeedbackEvent(name: String) : AnalyticsEvent(name)
}
