/*
 * Carries the user session and a list of FilmIdentifier values, one per film whose ratings are
 * wanted.
 */
package nz.co.garlerex.android.framework.service.requests;

import java.util.List;
import nz.co.garlerex.android.movie.abc.models.FilmIdentifier;

/**
 * Asks for the member's film and trailer ratings (POST RESTLoyalty.svc/member/customerratings).
 */
public class GetRatingsRequest extends BaseRequest {
    public String UserSessionId;
    public List<FilmIdentifier> FilmIdentifiers;
}
