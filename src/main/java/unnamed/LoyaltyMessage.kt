package unnamed

import org.joda.time.DateTime

/**
 * A message sent to a loyalty member; it is unread while MessageReadDate is null. A message that
 * asks for an answer (ResponseRequired) says in ResponseDataType what kind, and a list answer
 * offers ResponseOptions.
 */
data class LoyaltyMessage(
    val MessageId: String,
    val RecognitionId: Int,
    var MessageReadDate: DateTime? = null,
    val ResponseDataType: String? = null,
    val ResponseRequired: Boolean = false,
    val MessageText: String? = null,
    val ResponseOptions: List<String>? = null
)
