/*
 * A mutable request whose fields are set one by one; properties hold extra key and value details.
 */
package nz.co.garlerex.android.movie.mobileApi.models

/**
 * Feedback from the user: the message, where to reply, and device and cinema details.
 */
class SendFeedbackRequest {
    var userSessionId: String? = null
    var replyToAddress: String? = null
    var message: String? = null
    var properties: Map<String, String>? = null
}
