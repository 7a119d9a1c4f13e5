/*
 * Plain mutable fields for deserialization: RatingType stays null when absent, and the three flags
 * stay false.
 */
package unnamed

/**
 * A rating type the cinema chain offers, and what a rating of that type may hold.
 */
class CustomerRatingType {
    var RatingType: RatingTypeEnum? = null
    var IsActive: Boolean = false
    var AllowScoreRating: Boolean = false
    var AllowComment: Boolean = false
}
