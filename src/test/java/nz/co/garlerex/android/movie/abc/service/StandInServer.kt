/*
 * Gives server-backed tests a cinema server started for each test from stubs/server/data.json on a
 * free port, with the app's shipped settings rewritten to point at it. StandInServer builds the
 * API clients' parts by hand (settings, queue, signing), while StandInApp takes everything from
 * the app's own injector. The await helpers turn Single, Completable and Promise calls into values
 * by idling the Robolectric main looper, where Volley delivers, until the call ends or ten seconds
 * pass.
 */
package nz.co.garlerex.android.movie.abc.service

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import cinemaserver.CinemaServer
import com.android.volley.RequestQueue
import com.google.gson.JsonParser
import com.google.inject.Guice
import com.google.inject.Module
import io.reactivex.Completable
import io.reactivex.Single
import java.nio.file.Paths
import com.google.inject.util.Modules
import com.j256.ormlite.android.apptools.OpenHelperManager
import nz.co.garlerex.android.movie.abc.Encryption
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.dependencyinjection.VistaModule
import nz.co.garlerex.android.movie.abc.feature.pushnotification.PushService
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorage
import nz.co.garlerex.android.movie.abc.feature.splash.MainViewModel
import nz.co.garlerex.android.movie.abc.feature.userSessionManager.UserSessionManager
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.APIHashingKeyStore
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.settings.JsonElementMapperImpl
import nz.co.garlerex.android.movie.abc.feature.settings.SettingsStorageImpl
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.DateAndIdProviderImpl
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProvider
import nz.co.garlerex.android.movie.abc.service.restdata.headers.HmacProviderImpl
import nz.co.garlerex.android.movie.abc.service.volley.RequestQueueProvider
import okhttp3.OkHttpClient
import org.jdeferred.Promise
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in cinema server (stubs/server) for one test, on a free port put in place of the one
 * of the app's shipped settings, and what the app's API clients are built with: those settings,
 * the app's request queue, and its signing with the shipped (empty) HMAC key. Answers are awaited on the main looper,
 * where Volley delivers them.
 */
class StandInServer : ExternalResource() {

    lateinit var server: CinemaServer
    lateinit var settings: VistaSettings
    lateinit var queue: RequestQueue
    val dates = DateAndIdProviderImpl()
    /**
     * Lazy so it is built only after before() has assigned settings. Its first use is the injector
     * binding, which comes after that assignment.
     */
    val hmac by lazy { HmacProviderImpl(settings, Fake.of<APIHashingKeyStore>(mapOf("getHmacKey" to null)).instance) }

    override fun before() {
        val context: Context = RuntimeEnvironment.getApplication()
        val contextProvider = object : IContextProvider {
            override fun getCurrentActivity(): Activity? = null
            override fun getApplicationContext(): Context = context
        }
        // Any events the storage posts go nowhere.
        val bus = object : BusInterface {
            override fun register(subscriber: Any) {}
            override fun unregister(subscriber: Any) {}
            override fun post(event: Any) {}
        }
        val storage = SettingsStorageImpl(context.getSharedPreferences("stand-in", Context.MODE_PRIVATE), bus,
            JsonElementMapperImpl(), contextProvider, Encryption())
        // Defaults are loaded first, because the local settings read below must not be null.
        storage.loadDefaults()
        // a free port, so that a server already on the shipped one (the app's, another run's) is no bother
        server = CinemaServer.start(0, Paths.get("stubs/server/data.json"))
        // Every occurrence of the shipped host and port in the settings JSON becomes the running
        // server's address. The result is stored back before VistaSettings reads it.
        val shipped = storage.getLocalSettings()!!.replace("http://127.0.0.1:8765", server.url())
        storage.storeJsonSettingsFromFile(JsonParser.parseString(shipped).asJsonObject)
        settings = VistaSettings(storage)
        // Connect POST requests take their signing from the injector
        Injection.injector = Guice.createInjector(Module { binder ->
            binder.bind(HmacProvider::class.java).toInstance(hmac)
            binder.bind(DateAndIdProvider::class.java).toInstance(dates)
        })
        // The queue is built the way the app builds it, on a new OkHttp client.
        queue = RequestQueueProvider(contextProvider, OkHttpClient()).get()
    }

    override fun after() {
        queue.stop()
        server.stop()
    }
}

/** Idles the main looper until done, for at most 10 s. */
fun waitFor(done: () -> Boolean) {
    // The deadline is 10 000 ms from now. done is checked before each idle, so a call that has
    // already finished returns without idling.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Past the deadline, check throws IllegalStateException and fails the test.
        check(System.currentTimeMillis() < end) { "No answer from the stand-in server" }
        // Runs whatever is queued on the main looper, including Volley's deliveries; the 5 ms
        // sleep gives the network threads time to progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * assertNoErrors throws if the Single failed, and single() requires exactly one value.
 */
fun <T> Single<T>.await(): T = test().also { o -> waitFor { o.isTerminated } }.assertNoErrors().values().single()

/**
 * If the Single succeeded there is no error, and single() fails.
 */
fun Single<*>.awaitError(): Throwable = test().also { o -> waitFor { o.isTerminated } }.errors().single()

/**
 * Completion is mapped to Unit so the Single helper can wait on it.
 */
fun Completable.await() = toSingleDefault(Unit).await()

fun <T> Promise<T, *, *>.await(): T {
    waitFor { !isPending }
    // A rejected promise fails here with "The call failed". For a resolved one, done runs its
    // callback at once, so value is set before the return.
    check(isResolved) { "The call failed" }
    var value: T? = null
    done { value = it }
    @Suppress("UNCHECKED_CAST")
    return value as T
}

/**
 * The real application, but its launch sequence never starts: for tests that drive a job themselves
 * (with the StandInApp rule).
 */
class JobTestApplication : VistaApplication() {
    override fun onCreate() {
        // The injector is set before super.onCreate(), so anything the application builds through
        // it gets the fake MainViewModel; every other binding stays as VistaModule makes it.
        Injection.injector = Guice.createInjector(Modules.override(VistaModule(this)).with(Module { binder ->
            binder.bind(MainViewModel::class.java).toInstance(Fake.of<MainViewModel>().instance)
        }))
        super.onCreate()
    }
}

/**
 * The app's services as its injector (VistaModule) joins them, with the shipped settings pointed at the
 * stand-in server on a free port. With `@Config(application = JobTestApplication::class)`; `get<T>()` gives
 * what the app would inject.
 */
class StandInApp : ExternalResource() {

    lateinit var server: CinemaServer

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        // Puts a fixed Android id into the secure settings before any app service reads it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c1d9e3a4b60")
        server = CinemaServer.start(0, Paths.get("stubs/server/data.json"))
        // Comes from the injector, so the running application must be JobTestApplication or
        // another that sets Injection.injector.
        val storage = get<SettingsStorage>()
        // Same host rewrite as StandInServer does, stored straight into the app's own settings
        // storage.
        storage.storeJsonSettingsFromFile(JsonParser.parseString(storage.getLocalSettings()!!.replace("http://127.0.0.1:8765", server.url())).asJsonObject)
    }

    /**
     * Resolves from the global injector at call time, so it returns what the app itself would get.
     */
    inline fun <reified T> get(): T = Injection.injector.getInstance(T::class.java)

    /** What the launch does before any member call: the push token, then an anonymous member's session. */
    fun anonymousSession() {
        // Each step is awaited before the next starts.
        get<PushService>().registerPushNotification().await()
        get<UserSessionManager>().createNewAnonymousMemberAndLogin().await()
    }

    override fun after() {
        server.stop()
        // the app's database helper is kept in a static: the next test's application opens its own
        OpenHelperManager.setHelper(null)
    }
}
