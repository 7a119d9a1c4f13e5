package unnamed

import org.joda.time.DateTime

/**
 * One member activity sent to the loyalty server to be tracked (items of AddMemberActivityRequest).
 */
data class LoyaltyActivity(val ActivityType: String?, val ActivityDate: DateTime?)
