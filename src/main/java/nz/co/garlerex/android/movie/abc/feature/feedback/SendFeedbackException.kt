/*
 * An exception whose message holds the text of a failed feedback send.
 */
package nz.co.garlerex.android.movie.abc.feature.feedback

class SendFeedbackException(override val message: String): Exception(message)
