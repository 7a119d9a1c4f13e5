package unnamed

/**
 * Push platform of a member's notification subscription; toString() gives the name the server uses.
 */
enum class Platform { Google, Apple, None }
