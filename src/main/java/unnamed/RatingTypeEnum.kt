package unnamed

/**
 * Kinds of experience rating; the names are the server's rating type names.
 */
enum class RatingTypeEnum { Experience, Food }
