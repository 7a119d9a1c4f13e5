/*
 * Implements IResponse itself, since its code arrives in ResponseCode rather than Response's
 * Result; getResult returns that code so callers treat it like other replies.
 */
package nz.co.garlerex.android.framework.service.responses;

import java.util.List;
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRating;
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode;

/**
 * The member's ratings of a visit.
 */
public class GetExperienceRatingsResponse implements IResponse {
    public String ResponseMessage;
    public ResultCode ResponseCode;
    public List<ExperienceRating> Ratings;

    @Override
    public ResultCode getResult() {
        return ResponseCode;
    }
}
