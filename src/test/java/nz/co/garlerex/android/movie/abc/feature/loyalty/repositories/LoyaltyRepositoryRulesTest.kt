/*
 * Tests how LoyaltyRepositoryImpl turns the loyalty server's answer to creating a member into a
 * typed failure, and which requests it refuses before reaching the server at all. The repository
 * is built from Fakes, except for a real LoyaltyMemberStorage, PushService and
 * LoginStateController, all on one context provider that has no activity. One fake V1 API is
 * shared by every repository that a test builds. Its createLoyaltyMember answer reads the
 * `created` field, so a test sets that field first and then subscribes. The V1 fake's call record
 * shows whether a request got past the repository's own checks.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty.repositories

import android.app.Activity
import android.content.Context
import android.provider.Settings
import io.reactivex.Single
import nz.co.garlerex.android.framework.service.responses.Response
import nz.co.garlerex.android.movie.abc.Encryption
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.login.LoginStateController
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberException
import nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltyCreateMemberExceptionReason
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordException
import nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordExceptionReason
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsRepository
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.OrderIdStorage
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV1Api
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV2Api
import nz.co.garlerex.android.movie.mobileApi.models.ResultCode
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.LoyaltyMember
import nz.co.garlerex.android.movie.mobileApi.service.NewMobileApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The application without its launch; the repository names new sessions through it. */
class BareApplication : VistaApplication() {
    /**
     * Replaces the application's launch with two steps: it registers this instance and gives the
     * device an id.
     */
    override fun onCreate() {
        // Sets the static field `current` on VistaApplication itself, through reflection, to this
        // instance, so code that asks VistaApplication for the current application gets this one.
        VistaApplication::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, this)
        // a device always has one; Robolectric's has none
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
    }
}

/** How the loyalty server's answers to creating a member and changing a password reach the forms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareApplication::class)
class LoyaltyRepositoryRulesTest {

    /**
     * Provides no current activity, and Robolectric's application as the application context, to
     * the member storage and PushService.
     */
    private val context = object : IContextProvider {
        override fun getCurrentActivity(): Activity? = null
        override fun getApplicationContext(): Context = RuntimeEnvironment.getApplication()
    }
    /**
     * Holds the result code that the fake server returns for createLoyaltyMember; it stays null
     * until failureOfCreating sets it.
     */
    private var created: ResultCode? = null
    /**
     * Single.fromCallable runs its block again on each subscription, so this one fake returns
     * whichever `created` value was set last, and every reply carries the description "refused".
     */
    private val v1 = Fake.of<LoyaltyV1Api>(mapOf("createLoyaltyMember" to Single.fromCallable { Response().apply { Result = created; ErrorDescription = "refused" } }))

    /**
     * Builds a new repository on each call, all of them sharing the same V1 fake.
     * FeatureManager.getFeature answers false, and the other fakes have no answers set.
     */
    private fun repository() = LoyaltyRepositoryImpl(
        Fake.of<LoyaltySettings>().instance, LoyaltyMemberStorage(context, Encryption()), v1.instance, Fake.of<LoyaltyV2Api>().instance,
        Fake.of<NewMobileApi>().instance, Fake.of<FeatureManager>(mapOf("getFeature" to Single.just(false))).instance,
        Fake.of<IAnalyticsService>().instance, Fake.of<SettingsRepository>().instance, Fake.of<ConnectivitySettings>().instance,
        PushService(context), LoginStateController(), Fake.of<OrderIdStorage>().instance)

    /**
     * Returns the first error from createNewMember when the server answers with `result`, or null
     * if the call raised no error.
     */
    private fun failureOfCreating(result: ResultCode?): Throwable? {
        created = result
        val member = LoyaltyMember(email = "ann@example.com")
        // The errors are read right after test() subscribes, so only an error raised by that point
        // counts.
        return repository().createNewMember(member).test().errors().firstOrNull()
    }

    @Test
    fun signUpRefusalsNameTheirReason() {
        // A result of OK raises no error.
        assertEquals(null, failureOfCreating(ResultCode.OK))
        val exists = failureOfCreating(ResultCode.LoyaltyMemberAlreadyExists) as LoyaltyCreateMemberException
        assertEquals(LoyaltyCreateMemberExceptionReason.MEMBER_EXISTS, exists.reason)
        assertEquals(LoyaltyCreateMemberExceptionReason.USERNAME_IN_USE,
            (failureOfCreating(ResultCode.LoyaltyUserNameAlreadyExists) as LoyaltyCreateMemberException).reason)
        assertEquals(LoyaltyCreateMemberExceptionReason.LOYALTY_UNSUPPORTED,
            (failureOfCreating(ResultCode.LoyaltyNotSupportedAtCinema) as LoyaltyCreateMemberException).reason)
        // DBError stands for any result code without a reason of its own. It maps to UNKNOWN and
        // keeps the server's ErrorDescription as the message.
        val other = failureOfCreating(ResultCode.DBError) as LoyaltyCreateMemberException
        assertEquals(LoyaltyCreateMemberExceptionReason.UNKNOWN, other.reason)
        assertEquals("refused", other.message)
        // Every call recorded on the V1 fake was createLoyaltyMember.
        assertTrue(v1.names().all { it == "createLoyaltyMember" })
    }

    @Test
    fun anonymousMemberNeedsAPushToken() {
        // An anonymous member is created here, but PushService in this setup has given the
        // repository no token. The call fails with exactly one IllegalStateException.
        val error = repository().createNewMember(LoyaltyMember(isAnonymous = true)).test().errors().single()
        assertTrue(error is IllegalStateException)
        // The check fails before any request is made, so the V1 fake records no call at all.
        assertTrue(v1.calls.isEmpty())
    }

    @Test
    fun newPasswordMustDifferFromTheOldOne() {
        val member = LoyaltyMember(email = "ann@example.com", password = "secret12")
        // The new password "secret12" equals the member's current one. changeMemberPassword
        // rejects it with NEW_PASSWORD_IS_OLD_PASSWORD and sends no request to the server.
        val error = repository().changeMemberPassword(member, "secret12", "usid").test().errors().single()
        assertEquals(UpdateMemberPasswordExceptionReason.NEW_PASSWORD_IS_OLD_PASSWORD, (error as UpdateMemberPasswordException).reason)
        assertTrue(v1.calls.isEmpty())
    }
}
