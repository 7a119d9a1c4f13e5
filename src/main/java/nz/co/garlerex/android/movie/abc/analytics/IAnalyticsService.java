/*
 * Abstracts the analytics backend so callers send events without touching it.
 * FirebaseAnalyticsService is the implementation shown, and it attaches the flow set here to login
 * events.
 */
package nz.co.garlerex.android.movie.abc.analytics;

import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember;

/**
 * Sends the app's usage events to the analytics backend. A Java interface so that callers may read
 * the flow both as {@code flow} and as {@code getFlow()}.
 */
public interface IAnalyticsService {
    /** Turns sending on or off (the member's analytics opt-in). */
    void setupAnalyticsService(boolean enabled);

    /** The purchase flow the events are tagged with, e.g. "FILMS_FIRST"; "NONE" before one starts. */
    String getFlow();

    /**
     * In FirebaseAnalyticsService, null resets the flow to "NONE".
     */
    void setFlow(@Nullable StateMachineFlowType flowType);

    void trackEvent(AnalyticsEvent event);

    /** @param revenue in whole currency units */
    void trackRevenue(double revenue, String currencyCode);

    void trackLaunch();

    /**
     * In the implementation shown, this also sets the member's id as the analytics user id.
     */
    void trackLoyaltyMemberLogin(LoyaltyMember member);
}
