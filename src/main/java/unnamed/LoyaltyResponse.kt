/*
 * Mutable reply fields, defaulting to zero ids and empty text.
 */
package unnamed

/**
 * The member's reply to a loyalty message; an empty MessageData deletes the message.
 */
class LoyaltyResponse {
    var MessageId: Int = 0
    var MessageData: String = ""
    var RecognitionId: Int = 0
}
