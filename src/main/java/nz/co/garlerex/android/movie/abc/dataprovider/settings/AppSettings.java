/*
 * Adds to the combined setting interfaces the booking barcode format, the delivery wait message,
 * the member-ticket and loyalty-only purchase switches, the account-edit switches and the
 * reward-tag thresholds.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import com.google.zxing.BarcodeFormat;

/**
 * Every setting of the app in one type.
 */
public interface AppSettings extends ConnectivitySettings, PaymentSettings, LoyaltySettings, TicketingSettings,
        SeatingSettings, BusinessSettings, UpgradeSettings, VoucherSettings, QantasPointsSettings, UiFlowSettings {

    /**
     * The format used to draw a booking's barcode. VistaSettings falls back to QR_CODE when the
     * stored name matches no format.
     */
    BarcodeFormat getBookingBarcodeFormat();

    String getDeliveryWaitTimeMsg();

    boolean getShowOnlyMemberTicketsWhenSignedIn();

    boolean getAllowLoyaltyPurchasesOnly();

    boolean getLoyaltyHideMessages();

    boolean updateDetailsEnabled();

    boolean updatePasswordEnabled();

    String getSubscriptionUrl();

    String getMemberExternalRedirectUrl();

    /**
     * Rewards expiring within this many days are tagged.
     */
    int loyaltyRewardTagExpiryThreshold();

    /**
     * Rewards with this many or fewer left are tagged.
     */
    int loyaltyRewardTagQuantityThreshold();
}
