/*
 * Adds the updated order and an extended result code to Response's result and error description.
 */
package nz.co.garlerex.android.framework.service.responses;

import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode;
import unnamed.OrderV1;

/**
 * The order after adding tickets.
 */
public class AddTicketsResponse extends Response {
    public OrderV1 Order;
    public ExtendedResultCode ExtendedResultCode;
}
