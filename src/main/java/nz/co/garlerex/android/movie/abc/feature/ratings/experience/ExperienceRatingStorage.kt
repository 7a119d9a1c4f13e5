/*
 * Keeps visit ratings in one in-memory map inside a Guice singleton, so every class that injects
 * it shares the same entries.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings.experience

import com.google.inject.Singleton
import javax.inject.Inject
import nz.co.garlerex.android.framework.model.ExperienceRatingIdentifier
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRating

/**
 * The member's visit ratings as last fetched or submitted, by identifier. A null entry means the
 * server holds no rating for that identifier; an identifier never fetched has no entry at all.
 */
@Singleton
class ExperienceRatingStorage @Inject constructor() {
    private val ratings = HashMap<ExperienceRatingIdentifier, ExperienceRating?>()

    fun addOrUpdateRating(identifier: ExperienceRatingIdentifier, rating: ExperienceRating?) {
        ratings[identifier] = rating
    }

    /**
     * Keys the rating by the identifier it carries.
     */
    fun addOrUpdateRating(rating: ExperienceRating) = addOrUpdateRating(rating.getIdentifier(), rating)

    /**
     * @throws NoDataAvailableException when the ratings of [identifier] were never fetched
     */
    fun getRating(identifier: ExperienceRatingIdentifier): ExperienceRating? {
        // The containsKey check is needed because get returns null both for a missing key and for
        // a stored null.
        if (!ratings.containsKey(identifier)) throw NoDataAvailableException("No experience rating fetched for $identifier")
        return ratings[identifier]
    }
}
