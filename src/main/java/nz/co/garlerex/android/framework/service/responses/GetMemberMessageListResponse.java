/*
 * Adds the list of loyalty messages to Response's result code and error description.
 */
package nz.co.garlerex.android.framework.service.responses;

import java.util.List;
import unnamed.LoyaltyMessage;

/**
 * The member's loyalty messages.
 */
public class GetMemberMessageListResponse extends Response {
    public List<LoyaltyMessage> MessageList;
}
