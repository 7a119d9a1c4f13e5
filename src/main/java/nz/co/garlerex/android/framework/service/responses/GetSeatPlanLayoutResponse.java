/*
 * Implements IResponse with its own ResponseCode field, which getResult returns; the layout
 * arrives as a Theatre in SeatLayoutData.
 */
package nz.co.garlerex.android.framework.service.responses;

import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode;

/**
 * The seat layout of a session (RESTData.svc).
 */
public class GetSeatPlanLayoutResponse implements IResponse {
    public ResultCode ResponseCode;
    public String ErrorDescription;
    public Theatre SeatLayoutData;

    @Override
    public ResultCode getResult() {
        return ResponseCode;
    }
}
