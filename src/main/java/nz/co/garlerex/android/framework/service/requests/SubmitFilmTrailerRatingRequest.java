/*
 * Pairs the user session id with the single FilmTrailerRating to submit; both stay null until set.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.movie.abc.feature.ratings.FilmTrailerRating;

/**
 * Submits a trailer rating (POST RESTLoyalty.svc/member/customerratings/filmtrailer/submit).
 */
public class SubmitFilmTrailerRatingRequest extends BaseRequest {
    public String UserSessionId;
    public FilmTrailerRating Rating;
}
