/*
 * Adds the order with its new seats to Response's result and error description.
 */
package nz.co.garlerex.android.framework.service.responses;

import unnamed.OrderV1;

/**
 * The order after setting its seats.
 */
public class SetSelectedSeatsResponse extends Response {
    public OrderV1 Order;
}
