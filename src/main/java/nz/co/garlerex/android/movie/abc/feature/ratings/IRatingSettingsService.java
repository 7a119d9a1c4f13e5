/*
 * Answers which rating features are switched on, how high a score can go, and whether a given
 * booking's visit can be rated.
 */
package nz.co.garlerex.android.movie.abc.feature.ratings;

import nz.co.garlerex.android.movie.abc.models.Booking;
import unnamed.RatingFeature;

/**
 * Which ratings the app offers. A Java interface so that callers may read the settings both as
 * properties and as getters.
 */
public interface IRatingSettingsService {
    boolean isAverageFilmRatingDisplayEnabled();

    int getMaxRatingScore();

    boolean isFeatureEnabled(RatingFeature feature);

    /** True when the member can rate the visit of this booking (cinema experience or food). */
    boolean isExperienceRatingFeatureEnabledForBooking(Booking booking);
}
