/*
 * Names the order by user session, cinema and session and lists the concessions as AddToOrderModel
 * entries, with delivery details and flags that Java leaves false until set.
 */
package nz.co.garlerex.android.framework.service.requests;

import unnamed.AddToOrderModel;
import unnamed.DeliveryInfo;

/**
 * Sets the concessions of the order (POST RESTTicketing.svc/order/concessions).
 */
public class AddConcessionsRequest extends BaseRequest {
    public String UserSessionId;
    public String CinemaId;
    public String SessionId;
    public AddToOrderModel[] Concessions;
    public DeliveryInfo InSeatOrderDeliveryInfo;
    public boolean ReturnOrder;
    public boolean ReplaceExistingConcessions;
    public String LinkedBookingId;
}
