/*
 * Pairs the user session id with the single FilmRating to submit; both stay null until set.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.movie.abc.feature.ratings.FilmRating;

/**
 * Submits a film rating (POST RESTLoyalty.svc/member/customerratings/film/submit).
 */
public class SubmitFilmRatingRequest extends BaseRequest {
    public String UserSessionId;
    public FilmRating Rating;
}
