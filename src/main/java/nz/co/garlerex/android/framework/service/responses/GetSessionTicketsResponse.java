/*
 * Does not implement IResponse; its ResponseCode is an ExtendedResultCode, not a ResultCode, so
 * callers read it directly.
 */
package nz.co.garlerex.android.framework.service.responses;

import java.util.List;
import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode;
import unnamed.TicketTypeEntity;

/**
 * The ticket types on sale for a session (RESTData.svc).
 */
public class GetSessionTicketsResponse {
    public ExtendedResultCode ResponseCode;
    public String ErrorDescription;
    public List<TicketTypeEntity> Tickets;
}
