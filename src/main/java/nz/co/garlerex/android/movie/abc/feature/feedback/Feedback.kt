/*
 * Carries one feedback form's answers; option must be set before it is read.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

/** The feedback form's content as sent. */
class Feedback {
    var emailAddress: String? = null
    var message: String? = null
    lateinit var option: FeedbackOption
}
