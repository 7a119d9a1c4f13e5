package unnamed

/**
 * A cinema as the loyalty system lists it; ID matches Cinema.loyaltyCode.
 */
data class LoyaltyCinema(val ID: String, val Name: String)
