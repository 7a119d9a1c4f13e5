package nz.co.garlerex.android.framework.service.responses;

/**
 * The reply to removing tickets from the order.
 */
public class RemoveTicketsResponse extends Response {
}
