/*
 * Names the order, cinema and session and lists each chosen seat as a SelectedSeatRequestEntity;
 * ReturnOrder asks for the order back.
 */
package nz.co.garlerex.android.framework.service.requests;

import java.util.List;

/**
 * Sets the seats chosen for the order's tickets (POST RESTTicketing.svc/order/seats).
 */
public class SetSelectedSeatsRequest extends BaseRequest {
    public String UserSessionId;
    public String CinemaId;
    public String SessionId;
    public List<SelectedSeatRequestEntity> SelectedSeats;
    public boolean ReturnOrder;
}
