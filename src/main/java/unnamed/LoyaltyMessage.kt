package unnamed

import org.joda.time.DateTime

/**
 * A message sent to a loyalty member; it is unread while MessageReadDate is null.
 */
data class LoyaltyMessage(
    val MessageId: String,
    val RecognitionId: Int,
    var MessageReadDate: DateTime? = null,
    val ResponseDataType: String? = null
)
