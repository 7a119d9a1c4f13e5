package unnamed

/**
 * Loyalty settings as the OData service returns them.
 */
data class CWLoyaltySettings(val DisplayAverageCustomerRatings: Boolean = false)
