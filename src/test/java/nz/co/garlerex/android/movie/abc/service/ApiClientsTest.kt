/*
 * Drives the REST data, loyalty, ticketing and mobile API clients through a real Volley request
 * queue whose network is a script. Each request is recorded and answered by the next queued reply,
 * or fails when that reply throws. Interface dependencies come from a reflective fake, and the
 * signing and date providers reach the clients both directly and through the injector set before
 * each test. Each test queues its replies first, then makes the call and checks what was sent,
 * which error type came back, or how many session refreshes happened.
 */
package nz.co.garlerex.android.movie.abc.service

import android.app.Application
import android.util.Base64

import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.ExecutorDelivery
import com.android.volley.Network
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.NoCache
import com.google.inject.Guice
import com.google.inject.Module

import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import nz.co.garlerex.android.framework.service.requests.AddConcessionsRequest
import nz.co.garlerex.android.framework.service.requests.GetCardWalletRequest
import nz.co.garlerex.android.framework.service.requests.RefreshLoyaltyTokenRequest
import nz.co.garlerex.android.movie.abc.dataprovider.data.APIHashingKeyStore
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorage
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionToken
import nz.co.garlerex.android.movie.abc.service.restdata.RestDataV2ApiImpl
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProviderImpl
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProviderImpl
import nz.co.garlerex.android.movie.abc.service.restloyalty.LoyaltyV2ApiImpl
import nz.co.garlerex.android.movie.abc.service.restticketing.RestTicketingApiImpl
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.mobileApi.models.GeneralConnectionError
import nz.co.garlerex.android.movie.mobileApi.models.ResponseError
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateLoyaltyRequest
import nz.co.garlerex.android.movie.mobileApi.models.loyalty.AuthenticateRequestPassword

import org.jdeferred.impl.DeferredObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The API clients against a scripted network: signing, error mapping, and the retry after a
 * refreshed session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientsTest {

    /**
     * One request as the network saw it; a request without a body is recorded with an empty
     * string.
     */
    private class Sent(val url: String, val headers: Map<String, String>, val body: String)

    private val sent = mutableListOf<Sent>()
    /**
     * Replies are taken in the order they were queued and used once. A request with no reply left
     * makes removeFirst throw NoSuchElementException. A reply that throws a VolleyError becomes
     * that request's failure in the queue.
     */
    private val replies = LinkedBlockingDeque<() -> NetworkResponse>()
    private val network = Network { request ->
        sent += Sent(request.url, request.headers, request.body?.let { String(it) }.orEmpty())
        replies.removeFirst()()
    }
    /**
     * No cache and a single network thread keep requests in send order. The delivery executor runs
     * callbacks on that thread at once, so results arrive without idling the main looper, and
     * tests use blocking or timed waits instead.
     */
    private val queue = RequestQueue(NoCache(), network, 1, ExecutorDelivery(Executor { it.run() })).apply { start() }

    /**
     * This is the Base64 form of the key that sign() uses raw, so the Hmac check expects the
     * provider to decode it. It is a var so a test can set it to null.
     */
    private var hmacKey: String? = Base64.encodeToString("secret".toByteArray(), Base64.DEFAULT)
    /**
     * Counts refreshTokenPromise calls across one test.
     */
    private var refreshes = 0

    /**
     * The scripted network never connects, so these URLs only have to form valid request URLs.
     * "TOKEN" is the connect token that shows up in the signed text.
     */
    private val connectivity = fake<ConnectivitySettings>(
        "getHostUrl" to "http://127.0.0.1:9", "getApiV1Url" to "http://127.0.0.1:9/api/v1", "getConnectApiToken" to "TOKEN")
    /**
     * getHmacKey is answered by a function, so each signing reads hmacKey at that moment and a
     * later change takes effect.
     */
    private val hmac = HmacProviderImpl(connectivity, fake<APIHashingKeyStore>("getHmacKey" to { hmacKey }))
    private val dates = DateAndIdProviderImpl()
    /**
     * Every refresh succeeds at once, with a promise already resolved to a new session token.
     */
    private val sessions = fake<UserSessionManager>("refreshTokenPromise" to {
        refreshes++
        DeferredObject<UserSessionToken, VolleyError, TaskSuccessState>().resolve(UserSessionToken("U2", "", "")).promise()
    })

    @Before
    fun setUp() {
        // Built for each test over a storage fake that answers every read with an empty string,
        // false, zero, an empty map or null.
        VistaSettings(fake<SettingsStorage>())
        // Code that looks up the signing or date provider through the injector gets the same
        // instances these clients were given.
        Injection.injector = Guice.createInjector(Module { binder ->
            binder.bind(HmacProvider::class.java).toInstance(hmac)
            binder.bind(DateAndIdProvider::class.java).toInstance(dates)
        })
    }

    @Test
    fun writeCallsAreSignedOverTheHeadersTheySendAndReadsAreNot() {
        replies += { ok("") }
        // One queued reply for the one PUT; blockingAwait returns once the inline delivery has
        // completed.
        RestDataV2ApiImpl(connectivity, hmac, dates, queue).setTip(250, "U1").blockingAwait()
        val put = sent.single()

        assertEquals("""{"amountInCents":250}""", put.body)
        // The expected signature is HMAC-SHA256 over request id, date, connect token and body
        // joined by colons, as in "id:date:TOKEN:{"amountInCents":250}". So the header must be
        // computed from the exact values that were sent.
        assertEquals(sign("${put.headers["RequestId"]}:${put.headers["Date"]}:TOKEN:${put.body}"), put.headers["Hmac"])
        // The Date header uses the HTTP date form: English day and month abbreviations, two-digit
        // day, four-digit year and GMT.
        assertTrue(put.headers["Date"]!!.matches(Regex("""[A-Z][a-z]{2}, \d{2} [A-Z][a-z]{2} \d{4} \d{2}:\d{2}:\d{2} GMT""")))

        replies += { ok("""{"externalIssuers":["Facebook"]}""") }
        loyaltyV2().getExternalIssuers().blockingGet()
        // A read call goes out with no Hmac header at all.
        assertFalse(sent.last().headers.containsKey("Hmac"))

        // With no key (the shipped empty hmac_key) the header still goes out, holding "null".
        hmacKey = null
        assertEquals("null", hmac.getHmacHeader("d", "r", "b").value)
    }

    @Test
    fun errorsAreMappedFromStatusAndBody() {
        val v2 = RestDataV2ApiImpl(connectivity, hmac, dates, queue)
        // A connection failure with no response becomes the API's GeneralConnectionError.
        replies += { throw NoConnectionError() }
        v2.setTip(1, "U1").test().awaitDone(5, TimeUnit.SECONDS).assertError(GeneralConnectionError::class.java)

        // A 400 keeps its status and raw body on ResponseError, so callers can read the error code
        // themselves.
        replies += { throw ClientError(response(400, """{"errorCode":7}""")) }
        val error = v2.setTip(1, "U1").test().awaitDone(5, TimeUnit.SECONDS).errors().single() as ResponseError
        assertEquals(400, error.statusCode)
        assertEquals("""{"errorCode":7}""", error.response)

        replies += { throw ClientError(response(400, """{"errorCode":100}""")) }
        // For a token refresh, errorCode 100 in a 400 becomes UnrecoverableLoginErrorException
        // instead of a plain ResponseError.
        loyaltyV2().refreshLoyaltyToken(RefreshLoyaltyTokenRequest("R")).test().awaitDone(5, TimeUnit.SECONDS)
            .assertError(UnrecoverableLoginErrorException::class.java)

        val mobileApi = NewMobileApiImpl(connectivity, queue, hmac, dates)
        val login = AuthenticateLoyaltyRequest.from(AuthenticateRequestPassword("member", "pw"))
        // On sign-in, both a bare 403 and a 400 with errorCode 101 count as an expired loyalty
        // token.
        for ((reply, expected) in listOf(
            response(403, "") to LoyaltyAccessTokenExpiredException::class.java,
            response(400, """{"errorCode":101}""") to LoyaltyAccessTokenExpiredException::class.java)) {
            replies += { throw ClientError(reply) }
            mobileApi.authenticate(login, null).test().awaitDone(5, TimeUnit.SECONDS).assertError(expected)
        }
        // On sign-in, errorCode 100 instead gives a plain VolleyError whose message names the
        // wrong password.
        replies += { throw ClientError(response(400, """{"errorCode":100}""")) }
        mobileApi.authenticate(login, null).test().awaitDone(5, TimeUnit.SECONDS)
            .assertError { it is VolleyError && it.message == "MemberPasswordIncorrect" }
    }

    @Test
    fun anExpiredSessionIsRefreshedAndTheCallSentOnceMore() {
        val ticketing = RestTicketingApiImpl(connectivity, queue, sessions, VistaSettings.INSTANCE, hmac, dates)

        // Two replies are queued because two requests go out: the 401 triggers one refresh, and
        // the same request is sent again and answered OK.
        replies += { throw AuthFailureError(response(401, "")) }
        replies += { ok("""{"Result":0}""") }
        assertEquals(0, ticketing.sendConcessions(AddConcessionsRequest()).get().Result.value)
        assertEquals(1, refreshes)

        // An OK reply that says the member is unknown is an expired session too.
        replies += { ok("""{"Result":34}""") }
        replies += { ok("""{"Result":0}""") }
        // waitSafely only waits for the promise to settle; the counts below show what happened.
        ticketing.sendConcessions(AddConcessionsRequest()).waitSafely()
        assertEquals(2, refreshes)
        // Each sendConcessions call sent exactly two requests, so each was resent once and no
        // more.
        assertEquals(4, sent.size)

        // Without retries the caller gets a 401 and no refresh happens.
        replies += { throw AuthFailureError(response(401, "")) }
        var status: Int? = null
        // The fail callback receives the VolleyError, whose network response still carries the
        // 401.
        ticketing.getCardWallet(GetCardWalletRequest()).fail { status = it.networkResponse?.statusCode }.waitSafely()
        assertEquals(401, status)
        // The count is still 2, so getCardWallet passes the failure straight through without a
        // refresh.
        assertEquals(2, refreshes)
    }

    private fun loyaltyV2() = LoyaltyV2ApiImpl(connectivity, hmac, dates, queue)

    /**
     * A 32-byte HMAC-SHA256 encoded with Base64.DEFAULT is 44 characters plus a trailing newline.
     * trim removes the newline so the value can equal the header as sent.
     */
    private fun sign(text: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA256")) }
        return Base64.encodeToString(mac.doFinal(text.toByteArray()), Base64.DEFAULT).trim()
    }

    private fun ok(body: String) = response(200, body)

    private fun response(status: Int, body: String) = NetworkResponse(status, body.toByteArray(), false, 0, emptyList())

    /**
     * Blocks until the promise settles. done on a settled promise calls back at once, so value is
     * set before the return; a rejected promise leaves it null and the !! throws.
     */
    private fun <T> org.jdeferred.Promise<T, VolleyError, String>.get(): T {
        waitSafely()
        var value: T? = null
        done { value = it }
        return value!!
    }

    /**
     * An implementation of the interface that answers the named methods (a value, or a function
     * called each time) and gives empty values for the others.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            val answer = answers.toMap()[method.name]
            // The answers map is rebuilt on every call. A name mapped to null falls through to the
            // defaults, just like an unnamed method. A Function0 answer is called on every call;
            // any other answer is returned as given.
            when {
                answer is Function0<*> -> answer()
                answer != null -> answer
                method.returnType == String::class.java -> ""
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                Map::class.java.isAssignableFrom(method.returnType) -> emptyMap<String, String>()
                else -> null
            }
        } as T
}
