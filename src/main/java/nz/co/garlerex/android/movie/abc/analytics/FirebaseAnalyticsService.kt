/*
 * Implements IAnalyticsService on Firebase Analytics. Every tracking call funnels into log, which
 * drops the event while sending is off and otherwise converts the parameter map into a Bundle.
 * Collection is switched off at construction, and both the enabled flag and Firebase's own setting
 * follow setupAnalyticsService. The current flow is kept as a normalized string and attached to
 * login events.
 */
package nz.co.garlerex.android.movie.abc.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.inject.Inject
import com.google.inject.Singleton
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember

/**
 * The analytics backend is Firebase Analytics. Nothing is sent until the member has opted in
 * ([setupAnalyticsService] with true).
 */
@Singleton
class FirebaseAnalyticsService @Inject constructor(contextProvider: IContextProvider) : IAnalyticsService {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(contextProvider.applicationContext)
    /**
     * Checked in log as well, so while off, events never reach Firebase at all.
     */
    private var enabled = false
    private var flow = NO_FLOW

    init {
        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
    }

    override fun setupAnalyticsService(enabled: Boolean) {
        this.enabled = enabled
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun getFlow(): String = flow

    override fun setFlow(flowType: StateMachineFlowType?) {
        // The flow enum's name is normalized before being stored; a null flow resets it to NONE.
        flow = flowType?.name?.normalizedForTracking() ?: NO_FLOW
    }

    override fun trackEvent(event: AnalyticsEvent) = log(event.name, event.parameters)

    override fun trackRevenue(revenue: Double, currencyCode: String) =
        log(FirebaseAnalytics.Event.PURCHASE, mapOf(FirebaseAnalytics.Param.VALUE to revenue, FirebaseAnalytics.Param.CURRENCY to currencyCode))

    override fun trackLaunch() = log(FirebaseAnalytics.Event.APP_OPEN, emptyMap())

    override fun trackLoyaltyMemberLogin(member: LoyaltyMember) {
        if (!enabled) return
        // The user id is set only while enabled and before the login event is logged.
        firebaseAnalytics.setUserId(member.memberId)
        log(FirebaseAnalytics.Event.LOGIN, mapOf(FLOW to flow))
    }

    private fun log(name: String, parameters: Map<String, Any?>) {
        if (!enabled) return
        val bundle = Bundle()
        // Ints are widened to Long and Floats to Double, so Firebase only ever sees longs and
        // doubles for numbers. Booleans become "true" or "false" strings, and any other value
        // becomes its toString().
        parameters.forEach { (key, value) ->
            when (value) {
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Boolean -> bundle.putString(key, value.toString())
                // Null values are left out of the bundle rather than sent empty.
                null -> Unit
                else -> bundle.putString(key, value.toString())
            }
        }
        firebaseAnalytics.logEvent(name, bundle)
    }

    private companion object {
        const val NO_FLOW = "NONE"
    }
}
