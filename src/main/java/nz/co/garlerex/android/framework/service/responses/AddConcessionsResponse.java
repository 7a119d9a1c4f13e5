/*
 * Adds to Response's result and error description the updated order, an extended result code and
 * the concessions that failed.
 */
package nz.co.garlerex.android.framework.service.responses;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import nz.co.garlerex.android.movie.mobileApi.models.ExtendedResultCode;
import unnamed.OrderV1;

/**
 * The order after setting its concessions; when some could not be added (sold out, time restricted),
 * the items and why.
 */
public class AddConcessionsResponse extends Response {
    public OrderV1 Order;
    public ExtendedResultCode ExtendedResultCode;
    @SerializedName("FailedConcessions")
    public List<FailedConcession> failedConcessions;

    /**
     * One failed item: its id and the error code, both as strings and either possibly null.
     */
    public static class FailedConcession {
        @SerializedName("ItemId")
        public String itemId;
        @SerializedName("ErrorCode")
        public String errorCode;
    }
}
