package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import androidx.annotation.Nullable;

/**
 * Read-only settings that steer screen flow, theming and links across the app.
 */
public interface UiFlowSettings {

    TicketingFlow getTicketingFlow();

    /**
     * Force the user to select a Cinema, never pre-set with anything
     */
    boolean forceCinemaSelection();

    /**
     * Auto scroll interval of the advertising slider
     * @return the number of seconds to auto scroll by
     * 0 to turn off auto scroll
     */
    int getAutoScrollAdsSeconds();

    /**
     * Whether seat selection comes before other ordering steps in the ticketing flow.
     */
    boolean enableSeatFirstOrdering();

    /**
     * The default advertising image url to show when there is no advertising image returned from the API
     *
     * @return the advertising image url
     */
    String getDefaultAdvertisingUrl();

    int getThemeId();

    boolean getUseAttributeDescriptionForFilterList();

    @Nullable
    Integer getSecondaryAccentColor();

    Language getLanguage();

    /**
     * Should the user be prompted that a movie has 3D
     */
    boolean prompt3DGlasses();

    FilmSortOrder getHomePageFilmSortOrder();

    boolean isHomePageIncludingComingSoon();

    boolean showWatchNow();


    String getIOSBundleId();

    String getInviteUrl();

    String getFirebaseDynamicLinkBaseUrl();

    /**
     * Enable rotation of the application.
     */
    boolean getRotationEnabled();

    boolean isSocialSharingEnabled();

    /**
     * Upper limit on how many cinemas are loaded; callers cap their lists by this value.
     */
    int getMaxNumberOfCinemasToLoad();

    String getPrivacyPolicyUrl();

    String getPaymentTermsAndConditionsURL();

    FoodAndDrinkMode getFoodAndDrinkMode();

    boolean isFoodAndDrinkInTicketing();

    boolean hideHomeButton();

    boolean hideGeneralFeedbackOption();

    Theme getTheme();

    String getAboutUrl();

    String getWheelchairAccessibleInfoUrl();

    FirstPage getFirstPage();

    /**
     * When true, the flow returned by getTicketingFlow is applied and not left to the user.
     */
    boolean isEnforceTicketingFlow();

    boolean isTermsAndConditionsUsed();
}
