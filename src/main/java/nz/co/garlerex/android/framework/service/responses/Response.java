/*
 * Base of most replies: getResult returns Result, so subclasses that only add fields behave as
 * IResponse with no code of their own.
 */
package nz.co.garlerex.android.framework.service.responses;

import nz.co.garlerex.android.movie.mobileApi.models.ResultCode;

/**
 * The reply of a ticketing or loyalty (v1) call: its result code and, when it failed, why.
 */
public class Response implements IResponse {
    public ResultCode Result;
    public String ErrorDescription;

    @Override
    public ResultCode getResult() {
        return Result;
    }
}
