/*
 * Not a BaseRequest, so it carries no client fields; prices are whole cents, e.g. 12.50 as 1250,
 * and BookingFeeOverride may be null.
 */
package nz.co.garlerex.android.framework.service.requests;

/**
 * One member ticket type to validate: how many, at what price, and the member card it is for.
 */
public class MemberTicketTypeRequest {
    public String TicketTypeCode;
    public int Qty;
    public int PriceInCents;
    public Integer BookingFeeOverride;
    public int OptionalAreaCatSequence;
    public String OptionalBarcode;
    public String LoyaltyRecognitionId;
    public ThirdPartyMemberCardRequest ThirdPartyMemberScheme;
}
