/*
 * Answers every setting accessor by reading one key from the injected SettingsStorage on each
 * call, so a newly stored value shows on the next call with nothing to refresh here. Strings,
 * booleans and ints are returned as storage gives them. Enum settings go through a
 * case-insensitive name match with a fixed fallback. A few getters reshape text, such as the
 * excluded cinema ids, the request headers, the sofa rule and the accent colour. Construction
 * publishes the instance in INSTANCE, and init records the installed version and, after a new
 * install, stores the shipped configuration.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorage;

/**
 * The app's settings, read from the stored values on every call: the server's settings over the
 * shipped configuration over the defaults of {@link SettingConstants}.
 */
@Singleton
public class VistaSettings implements AppSettings {

    /**
     * The settings of the running application, for code that is not injected.
     */
    public static VistaSettings INSTANCE;

    /**
     * Accepts # followed by exactly 6 or 8 hex digits in either case. For example, #9E9E9E and
     * #FF9E9E9E match, while #FFF and 9E9E9E do not.
     */
    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * The source of every value. The getters never cache what it returns.
     */
    private final SettingsStorage storage;
    /**
     * Empty until init records the version; it is not read from storage.
     */
    private String currentVersion = "";

    /**
     * Turns a setting's text into the JSON value stored for it.
     */
    public abstract static class JsonElementMapper<T extends JsonElement> {
        public abstract T mapStringToJsonElement(String value);
    }

    @Inject
    public VistaSettings(SettingsStorage storage) {
        this.storage = storage;
        // A static handle set on each construction. Under the @Singleton scope it names the one
        // injected instance, and code that reads it before injection sees null.
        INSTANCE = this;
    }

    /**
     * Records the installed version; the build flags are not settings. A new install reads the
     * shipped configuration at once, since the launch builds its first requests before its
     * settings reload stores it.
     */
    public void init(String version, boolean isReleaseBuild, boolean debugMode) {
        // Set first and unconditionally, so getCurrentVersion reports the version even when the
        // shipped file is not read.
        currentVersion = version;
        // Only a new version leads to reading the shipped JSON. Otherwise local stays null and
        // storage is left untouched.
        String local = storage.newVersionInstalled() ? storage.getLocalSettings() : null;
        // Parsed with Gson. Malformed text makes parseString throw, and valid JSON that is not an
        // object makes getAsJsonObject throw, so init fails in either case.
        if (local != null) storage.storeJsonSettingsFromFile(JsonParser.parseString(local).getAsJsonObject());
    }

    /**
     * True for #RRGGBB and #AARRGGBB.
     */
    public static boolean isValidHexColor(@Nullable String color) {
        // A null colour short-circuits to false before the regex runs.
        return color != null && HEX_COLOR.matcher(color).matches();
    }

    /**
     * These three helpers leave missing keys and defaults to SettingsStorage and add no fallback
     * of their own.
     */
    private String string(String key) {
        return storage.getString(key);
    }

    private boolean bool(String key) {
        return storage.getBool(key);
    }

    private int integer(String key) {
        return storage.getInt(key);
    }

    /**
     * A linear search over the constants that compares names ignoring case. Null or unmatched text
     * returns defaultValue: for example, "credit" gives CREDIT and "card" gives the default.
     */
    private static <E extends Enum<E>> E parse(Class<E> type, String value, E defaultValue) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value)) {
                return constant;
            }
        }
        return defaultValue;
    }

    // ConnectivitySettings

    @Override
    public String getHostUrl() {
        // Every key string in these getters must match a key that SettingsMapping produces or that
        // the shipped configuration holds; otherwise server values never reach the getter.
        return string("vista_hostUrl");
    }

    @Override
    public String getApiV1Url() {
        return string("vista_apiV1Url");
    }

    @Override
    public String getODataUrl() {
        // SettingsMapping drops the server's Mobile_ODataUrl, so no server setting reaches this
        // key through that mapping.
        return string("vista_oDataUrl");
    }

    @Override
    public String getConnectApiToken() {
        return string("vista_connectApiToken");
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A fresh map on each call, so a caller that adds headers does not affect later calls.
        Map<String, String> headers = new HashMap<>();
        String token = getConnectApiToken();
        // A blank or whitespace-only token sends no header. For example, "  " gives an empty map,
        // and "abc" gives ConnectApiToken=abc.
        if (!token.trim().isEmpty()) {
            headers.put("ConnectApiToken", token);
        }
        return headers;
    }

    @Override
    public String getClientId() {
        return string("vista_clientId");
    }

    @Override
    public String getClientClass() {
        return string("vista_clientClass");
    }

    /**
     * The setting is a comma-separated list of cinema ids.
     */
    @Override
    public String[] getExcludedCinemaIds() {
        List<String> ids = new ArrayList<>();
        // Splits on commas, trims each part and drops empty parts. For example, " 12, ,34," gives
        // ["12","34"].
        for (String id : string("vista_excludedCinemaIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids.toArray(new String[0]);
    }

    @Override
    public int getDataRefreshMinutes() {
        return integer("vista_dataRefreshMinutes");
    }

    @Override
    public boolean isEtagEnabled() {
        return bool("vista_etagEnabled");
    }

    // PaymentSettings

    @Override
    public String getCurrencySymbol() {
        // Also fed by the server's CurrencySymbol setting, which SettingsMapping maps to this key
        // without the mobile prefix.
        return string("vista_currencySymbol");
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        // Unknown or empty text falls back to CREDIT, so in-app card payment is the default.
        return parse(PaymentMethod.class, string("vista_paymentMethod"), PaymentMethod.CREDIT);
    }

    @Override
    public String getWebPaymentProvider() {
        return string("vista_webPaymentProvider");
    }

    @Override
    public String getCreditDisabledMessage() {
        return string("vista_creditDisabledMessage");
    }

    @Override
    public long getServiceFeeInCents() {
        // Stored as an int and widened to long, so its range is that of int.
        return integer("vista_serviceFeeInCents");
    }

    @Override
    public String getServiceFeeMessage() {
        return string("vista_serviceFeeMessage");
    }

    @Override
    public int getOrderTimeoutMinutes() {
        return integer("vista_orderTimeoutMinutes");
    }

    @Override
    public boolean isGiftCardPaymentEnabled() {
        return bool("vista_giftCardPaymentEnabled");
    }

    @Override
    public boolean isGiftCardPinVisible() {
        return bool("vista_giftCardPinVisible");
    }

    @Override
    public boolean isMultipleGiftCardPaymentsAllowed() {
        return bool("vista_multipleGiftCardPaymentsAllowed");
    }

    @Override
    public boolean isLoyaltyPointPaymentEnabled() {
        return bool("vista_loyaltyPointPaymentEnabled");
    }

    @Override
    public boolean getOcbcEnabled() {
        return bool("vista_ocbcEnabled");
    }

    @Override
    public boolean getPaymentBraintreeEnabled() {
        return bool("vista_paymentBraintreeEnabled");
    }

    @Override
    public boolean isMasterpassEnabled() {
        return bool("vista_masterpassEnabled");
    }

    // LoyaltySettings

    @Override
    public boolean getLoyaltyEnabled() {
        return bool("vista_loyaltyEnabled");
    }

    @Override
    public boolean getCardWalletEnabled() {
        return bool("vista_cardWalletEnabled");
    }

    @Override
    public boolean getSignInUsingEmail() {
        return bool("vista_signInUsingEmail");
    }

    @Override
    public SignUpOption getSignUpOption() {
        // Unrecognised values leave sign-up off, as NONE.
        return parse(SignUpOption.class, string("vista_signUpOption"), SignUpOption.NONE);
    }

    /**
     * The sign-up, reset and terms addresses are returned as stored, with no trimming or
     * validation.
     */
    @Override
    public String getExternalSignUpURL() {
        return string("vista_externalSignUpUrl");
    }

    @Override
    public String getResetPasswordUrl() {
        return string("vista_resetPasswordUrl");
    }

    @Override
    public String getSignupTermsAndConditionsUrl() {
        return string("vista_signupTermsAndConditionsUrl");
    }

    @Override
    public String getDefaultClubId() {
        return string("vista_defaultClubId");
    }

    @Override
    public int getPasswordMinLength() {
        // A raw int. It pairs with getPasswordMaxLength, where 0 means no upper limit.
        return integer("vista_passwordMinLength");
    }

    @Override
    public int getPasswordMaxLength() {
        return integer("vista_passwordMaxLength");
    }

    @Override
    public BarcodeFormat getLoyaltyBarcodeFormat() {
        // Matched by ZXing BarcodeFormat constant name, so "code_128" gives CODE_128, and anything
        // else gives QR_CODE.
        return parse(BarcodeFormat.class, string("vista_loyaltyBarCodeType"), BarcodeFormat.QR_CODE);
    }

    @Override
    public int getLoyaltyDisplayPoints() {
        // Decimal places for point balances, taken as stored, so 0 shows whole points.
        return integer("vista_loyaltyDisplayPoints");
    }

    @Override
    public boolean watchlistEnabled() {
        return bool("vista_watchlistEnabled");
    }

    // TicketingSettings

    @Override
    public boolean applyBookingFeeToTicketPrice() {
        return bool("vista_applyBookingFeeToTicketPrice");
    }

    @Override
    public String getBookingIdentifier() {
        return string("vista_bookingIdentifier");
    }

    @Override
    public EmailField getEmailFieldRequired() {
        // Unknown text falls back to REQUIRED, the strictest level.
        return parse(EmailField.class, string("vista_emailFieldRequired"), EmailField.REQUIRED);
    }

    @Override
    public boolean isCustomerPhoneUsed() {
        return bool("vista_customerPhoneUsed");
    }

    @Override
    public boolean isStartMyOrderEnabled() {
        return bool("vista_startMyOrderEnabled");
    }

    @Override
    public int getMaxTicketsAllowed() {
        // A raw stored int; this class enforces no ticket count itself.
        return integer("vista_maxTicketsAllowed");
    }

    @Override
    public boolean shouldDisableRememberThirdPartyTicketCardNumbers() {
        return bool("vista_disableRememberThirdPartyTicketCardNumbers");
    }

    @Override
    public boolean shouldUpdateUpcomingBooking() {
        return bool("vista_updateUpcomingBooking");
    }

    @Override
    public boolean getZipCodeRequired() {
        return bool("vista_zipCodeRequired");
    }

    // SeatingSettings

    /**
     * YES fills whole sofas and NO turns the rule off; the setting may also name a value.
     */
    @Override
    public MustFillSofa getMustFillSofa() {
        // Checked before parse so that boolean-like text works: "yes" or "true" gives FILL_SOFA,
        // "fill_partial_sofa" gives FILL_PARTIAL_SOFA, and "no", "false" or anything else gives
        // DISABLED.
        String value = string("vista_mustFillSofa");
        if ("YES".equalsIgnoreCase(value) || "TRUE".equalsIgnoreCase(value)) {
            return MustFillSofa.FILL_SOFA;
        }
        return parse(MustFillSofa.class, value, MustFillSofa.DISABLED);
    }

    @Override
    public SeatGapBetweenSelections getSeatGapBetweenSelections() {
        // The three gap rules default to ALLOWED, so unknown text imposes no gap check.
        return parse(SeatGapBetweenSelections.class, string("vista_seatGapBetweenSelections"), SeatGapBetweenSelections.ALLOWED);
    }

    @Override
    public SeatGapFromUnavailable getSeatGapFromUnavailable() {
        return parse(SeatGapFromUnavailable.class, string("vista_seatGapFromUnavailable"), SeatGapFromUnavailable.ALLOWED);
    }

    @Override
    public SeatGapFromAisle getSeatGapFromAisle() {
        return parse(SeatGapFromAisle.class, string("vista_seatGapFromAisle"), SeatGapFromAisle.ALLOWED);
    }

    @Override
    public boolean isSeatingGapValidationDisabled() {
        return bool("vista_seatingGapValidationDisabled");
    }

    @Override
    public boolean getCanPurchaseCompanionSeatsWithoutSpecialSeat() {
        return bool("vista_canPurchaseCompanionSeatsWithoutSpecialSeat");
    }

    @Override
    public boolean getShowCompanionSeatPurchaseWarning() {
        return bool("vista_showCompanionSeatPurchaseWarning");
    }

    @Override
    public boolean getShowSpecialSeatPurchaseWarning() {
        return bool("vista_showSpecialSeatPurchaseWarning");
    }

    @Override
    public String getCompanionSeatPurchaseWarningTextOverride() {
        return string("vista_companionSeatPurchaseWarningTextOverride");
    }

    @Override
    public String getSpecialSeatPurchaseWarningTextOverride() {
        return string("vista_specialSeatPurchaseWarningTextOverride");
    }

    @Override
    public boolean getAreaNameEnabled() {
        return bool("vista_areaNameEnabled");
    }

    @Override
    public boolean isSeatNumberEnabled() {
        return bool("vista_seatNumberEnabled");
    }

    @Override
    public String getIconCustomisationUrl() {
        return string("vista_iconCustomisationUrl");
    }

    @Override
    public String getAvailableSeatColor() {
        // Returned unchecked. isValidHexColor can be used by callers that parse the value.
        return string("vista_availableSeatColor");
    }

    @Override
    public String getSelectedSeatColor() {
        return string("vista_selectedSeatColor");
    }

    // BusinessSettings, UpgradeSettings

    @Override
    public String getStartTimeOfDay() {
        // Returned as raw text. Nothing here checks the HH:mm:ss form, so parsing, and any
        // failure, happens where the value is read.
        return string("vista_businessDayStartTime");
    }

    @Override
    public String getCurrentVersion() {
        return currentVersion;
    }

    // VoucherSettings

    @Override
    public boolean isVouchersEnabled() {
        return bool("vista_vouchersEnabled");
    }

    @Override
    public boolean isVoucherPinRequired() {
        return bool("vista_voucherPinRequired");
    }

    @Override
    public int getVoucherMaxLength() {
        // The voucher and PIN lengths are raw ints; this class applies no bounds.
        return integer("vista_voucherMaxLength");
    }

    @Override
    public int getVoucherPinMaxLength() {
        return integer("vista_voucherPinMaxLength");
    }

    // QantasPointsSettings

    @Override
    public boolean qantasPaymentEnabled() {
        return bool("vista_qantasPaymentEnabled");
    }

    @Override
    public String qantasPaymentAuthUrl() {
        // The authorisation and token endpoints for the OAuth sign-in, returned as stored text.
        return string("vista_qantasPaymentAuthUrl");
    }

    @Override
    public String qantasPaymentTokenUrl() {
        return string("vista_qantasPaymentTokenUrl");
    }

    @Override
    public String qantasPaymentClientId() {
        return string("vista_qantasPaymentClientId");
    }

    @Override
    public int qantasPaymentMinOrderValueCents() {
        // Cents as a raw int, with no bound applied here.
        return integer("vista_qantasPaymentMinOrderValueCents");
    }

    // UiFlowSettings

    @Override
    public TicketingFlow getTicketingFlow() {
        // Delegates to TicketingFlow's companion parser, passing CINEMAS as its default.
        return TicketingFlow.Companion.parse(string("vista_ticketingFlow"), TicketingFlow.CINEMAS);
    }

    @Override
    public boolean forceCinemaSelection() {
        return bool("vista_forceCinemaSelection");
    }

    @Override
    public int getAutoScrollAdsSeconds() {
        // Seconds as stored. Callers decide what zero or a negative value means.
        return integer("vista_autoScrollAdsSeconds");
    }

    @Override
    public boolean enableSeatFirstOrdering() {
        return bool("vista_enableSeatFirstOrdering");
    }

    @Override
    public String getDefaultAdvertisingUrl() {
        return string("vista_defaultAdvertisingUrl");
    }

    @Override
    public int getThemeId() {
        // Any theme other than DARK gives R.style.Light. Because unknown text parses to LIGHT, a
        // mistyped value still yields the light style.
        return getTheme() == Theme.DARK ? R.style.Dark : R.style.Light;
    }

    @Override
    public boolean getUseAttributeDescriptionForFilterList() {
        return bool("vista_useAttributeDescriptionForFilterList");
    }

    /**
     * Null when the setting is not a valid hex colour.
     */
    @Nullable
    @Override
    public Integer getSecondaryAccentColor() {
        // Uses the two-argument storage read with false, unlike the one-argument reads that the
        // other getters use.
        String color = storage.getString("vista_secondaryHexColour", false);
        // Only #RRGGBB or #AARRGGBB text reaches Color.parseColor, so it is never given text it
        // rejects. For example, "#FF0000" gives the int for red, and "red" gives null.
        return isValidHexColor(color) ? Color.parseColor(color) : null;
    }

    @Override
    public Language getLanguage() {
        // SYSTEM_DEFAULT is the only constant, so every value resolves to it.
        return parse(Language.class, string("vista_language"), Language.SYSTEM_DEFAULT);
    }

    @Override
    public boolean prompt3DGlasses() {
        return bool("vista_prompt3DGlasses");
    }

    @Override
    public FilmSortOrder getHomePageFilmSortOrder() {
        // Uses the generic parse rather than FilmSortOrder.parse. Both match ignoring case, with
        // SEQUENCE as the fallback here.
        return parse(FilmSortOrder.class, string("vista_homePageFilmSortOrder"), FilmSortOrder.SEQUENCE);
    }

    @Override
    public boolean isHomePageIncludingComingSoon() {
        return bool("vista_homePageIncludingComingSoon");
    }

    @Override
    public boolean showWatchNow() {
        return bool("vista_showWatchNow");
    }

    @Override
    public String getIOSBundleId() {
        return string("vista_iosBundleId");
    }

    public String getAppStoreUrl() {
        return string("vista_appStoreUrl");
    }

    @Override
    public String getInviteUrl() {
        return string("vista_inviteUrl");
    }

    @Override
    public String getFirebaseDynamicLinkBaseUrl() {
        return string("vista_firebaseDynamicLinkBaseUrl");
    }

    @Override
    public boolean getRotationEnabled() {
        return bool("vista_rotationEnabled");
    }

    @Override
    public boolean isSocialSharingEnabled() {
        return bool("vista_socialSharingEnabled");
    }

    @Override
    public int getMaxNumberOfCinemasToLoad() {
        return integer("vista_maxNumberOfCinemasToLoad");
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return string("vista_privacyPolicyUrl");
    }

    @Override
    public String getPaymentTermsAndConditionsURL() {
        return string("vista_paymentTermsAndConditionsUrl");
    }

    @Override
    public FoodAndDrinkMode getFoodAndDrinkMode() {
        // The key says enabled, but the value is a mode name. Unknown text gives
        // PICKUPANDDELIVERY, which allows both pickup and delivery.
        return FoodAndDrinkMode.Companion.parse(string("vista_foodAndDrinkEnabled"), FoodAndDrinkMode.PICKUPANDDELIVERY);
    }

    @Override
    public boolean isFoodAndDrinkInTicketing() {
        return bool("vista_foodAndDrinkInTicketing");
    }

    @Override
    public boolean hideHomeButton() {
        return bool("vista_hideHomeButton");
    }

    @Override
    public boolean hideGeneralFeedbackOption() {
        return bool("vista_hideGeneralFeedbackOption");
    }

    @Override
    public Theme getTheme() {
        // Unknown text gives LIGHT, and getThemeId builds on this result.
        return parse(Theme.class, string("vista_theme"), Theme.LIGHT);
    }

    @Override
    public String getAboutUrl() {
        return string("vista_aboutUrl");
    }

    @Override
    public String getWheelchairAccessibleInfoUrl() {
        return string("vista_wheelchairAccessibleInfoUrl");
    }

    @Override
    public FirstPage getFirstPage() {
        // Delegates to FirstPage's companion parser with ADVERTISING as the default.
        return FirstPage.Companion.parse(string("vista_firstPage"), FirstPage.ADVERTISING);
    }

    @Override
    public boolean isEnforceTicketingFlow() {
        return bool("vista_enforceTicketingFlow");
    }

    @Override
    public boolean isTermsAndConditionsUsed() {
        // True only for REQUIRED. "none", empty text and unknown text all give NONE, and so false.
        return parse(TermsAndConditionsOption.class, string("vista_termsAndConditions"), TermsAndConditionsOption.NONE)
                != TermsAndConditionsOption.NONE;
    }

    // AppSettings

    @Override
    public BarcodeFormat getBookingBarcodeFormat() {
        // Parsed the same way as the loyalty barcode but from its own key, so the two formats can
        // differ.
        return parse(BarcodeFormat.class, string("vista_bookingBarcodeFormat"), BarcodeFormat.QR_CODE);
    }

    @Override
    public String getDeliveryWaitTimeMsg() {
        return string("vista_deliveryWaitTimeMsg");
    }

    @Override
    public boolean getShowOnlyMemberTicketsWhenSignedIn() {
        return bool("vista_showOnlyMemberTicketsWhenSignedIn");
    }

    @Override
    public boolean getAllowLoyaltyPurchasesOnly() {
        return bool("vista_allowLoyaltyPurchasesOnly");
    }

    @Override
    public boolean getLoyaltyHideMessages() {
        return bool("vista_loyaltyHideMessages");
    }

    @Override
    public boolean updateDetailsEnabled() {
        return bool("vista_updateDetailsEnabled");
    }

    @Override
    public boolean updatePasswordEnabled() {
        return bool("vista_updatePasswordEnabled");
    }

    @Override
    public String getSubscriptionUrl() {
        // Addresses such as this one are returned as stored, without validation or trimming.
        return string("vista_subscriptionUrl");
    }

    @Override
    public String getMemberExternalRedirectUrl() {
        return string("vista_memberExternalRedirectUrl");
    }

    @Override
    public int loyaltyRewardTagExpiryThreshold() {
        // A raw int with no fallback here; what a missing key yields is up to SettingsStorage.
        return integer("vista_loyaltyRewardTagExpiryThreshold");
    }

    @Override
    public int loyaltyRewardTagQuantityThreshold() {
        // The same raw read as the expiry threshold, applied to the quantity left.
        return integer("vista_loyaltyRewardTagQuantityThreshold");
    }
}
