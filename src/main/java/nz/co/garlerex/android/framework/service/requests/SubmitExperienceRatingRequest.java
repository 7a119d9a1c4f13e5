/*
 * Pairs the user session id with the single ExperienceRating to submit; both stay null until set.
 */
package nz.co.garlerex.android.framework.service.requests;

import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRating;

/**
 * Submits a rating of a visit (POST RESTLoyalty.svc/member/customerratings/experience/submit).
 */
public class SubmitExperienceRatingRequest extends BaseRequest {
    public String UserSessionId;
    public ExperienceRating Rating;
}
