/*
 * Like GetExperienceRatingsResponse, keeps its code in ResponseCode beside a ResponseMessage, and
 * getResult returns that code.
 */
package nz.co.garlerex.android.framework.service.responses;

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode;

/**
 * The reply to submitting a rating.
 */
public class SubmitRatingResponse implements IResponse {
    public String ResponseMessage;
    public ResultCode ResponseCode;

    @Override
    public ResultCode getResult() {
        return ResponseCode;
    }
}
