/*
 * Result is a plain int, so a reply that omits it reads as 0, which by the class comment is OK;
 * getResult converts it to a ResultCode.
 */
package nz.co.garlerex.android.framework.service.responses;

import java.util.List;
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode;

/**
 * The reply to validating member tickets; Result is the numeric result code (0 = OK) and
 * MemberTicketApprovals is present when the cards were approved.
 */
public class ValidateMemberTicketResponse implements IResponse {
    public int Result;
    public String ErrorDescription;
    public List<Object> MemberTicketApprovals;

    @Override
    public ResultCode getResult() {
        // The conversion runs on every call, so a later change to Result changes what is reported.
        return ResultCode.findByAbbr(Result);
    }
}
