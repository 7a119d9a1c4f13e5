/*
 * Holds the cinema, transaction and session time that make up an ExperienceRatingIdentifier, but
 * with a list of rating types in place of one, so a single call can ask for several kinds.
 */
package nz.co.garlerex.android.framework.service.requests;

import java.util.List;
import org.joda.time.DateTime;
import unnamed.RatingTypeEnum;

/**
 * Asks for the member's ratings of a visit (POST RESTLoyalty.svc/member/customerratings/experience).
 */
public class GetExperienceRatingsRequest extends BaseRequest {
    public String UserSessionId;
    public String LoyaltyCinemaId;
    public String CinemaTransactionNumber;
    public DateTime SessionTime;
    public List<RatingTypeEnum> RatingTypes;
}
