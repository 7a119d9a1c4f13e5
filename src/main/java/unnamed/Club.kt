package unnamed

/**
 * A loyalty club a member can join; ID is what the member record stores.
 */
data class Club(val ID: String, val Name: String)
