/*
 * Starts MainActivity under Robolectric on the territory selection page, using a Guice injector
 * built for the test, then presses back three times to check which part handles each press. The
 * injector binds Fake.of instances for the services the activity needs, except
 * NavigationServiceImpl and TerritoryPage; TerritoryPage's showDismiss is the test's own
 * BehaviorSubject. A registered BackButtonListener that returns true takes the press; once the
 * listener is removed, the page's showDismiss value decides whether the activity finishes.
 */
package nz.co.garlerex.android.movie.abc.ui.activities

import android.app.Application
import android.content.Context
import com.google.inject.AbstractModule
import com.google.inject.Guice
import com.google.zxing.BarcodeFormat
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import nz.co.garlerex.android.movie.abc.MenuOption
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface
import nz.co.garlerex.android.movie.abc.feature.application.Fake
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationService
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationServiceImpl
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewData
import nz.co.garlerex.android.movie.abc.feature.multiterritory.TerritorySelectionViewModel
import nz.co.garlerex.android.movie.abc.ui.fragments.BackButtonListener
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Back in the main shell: registered listeners first, then the page on show, then the activity
 * closes (the page is the root one).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityBackTest {

    /** The territory page asks to stay while showDismiss is false. */
    private val showDismiss = BehaviorSubject.createDefault(true)

    /**
     * A ViewModel whose territories, error and dismissed never emit, and whose save and
     * selectTerritory do nothing, so only showDismiss changes during the test.
     */
    private inner class TerritoryPage : ViewModel(), TerritorySelectionViewModel {
        override val territories = Observable.never<List<TerritorySelectionViewData>>()
        override val error = Observable.never<String>()
        // Returns the outer subject, so each onNext in the test reaches the page instance bound
        // below.
        override val showDismiss: Observable<Boolean> = this@MainActivityBackTest.showDismiss
        override val dismissed = Observable.never<Unit>()
        override fun save() = Unit
        override fun selectTerritory(id: String) = Unit
    }

    private fun startMainActivity(): MainActivity {
        val application = RuntimeEnvironment.getApplication()
        // Injection.injector is set before the activity is built, so everything the activity
        // injects during setup comes from these bindings.
        Injection.injector = Guice.createInjector(object : AbstractModule() {
            override fun configure() {
                bind(Context::class.java).toInstance(application)
                bind(Application::class.java).toInstance(application)
                bind(NavigationService::class.java).toInstance(NavigationServiceImpl())
                bind(NavigationController::class.java).toInstance(Fake.of<NavigationController>().instance)
                bind(LoyaltyService::class.java).toInstance(Fake.of<LoyaltyService>().instance)
                bind(IOrderStateService::class.java).toInstance(Fake.of<IOrderStateService>().instance)
                bind(NumberFormatHelper::class.java).toInstance(Fake.of<NumberFormatHelper>().instance)
                bind(PaymentSettings::class.java).toInstance(Fake.of<PaymentSettings>().instance)
                // getLoyaltyBarcodeFormat is given a real value, QR_CODE; every other member keeps
                // what Fake.of returns by default.
                bind(AppSettings::class.java).toInstance(Fake.of<AppSettings>(mapOf("getLoyaltyBarcodeFormat" to BarcodeFormat.QR_CODE)).instance)
                bind(LoyaltySettings::class.java).toInstance(Fake.of<LoyaltySettings>().instance)
                // Both observables are BehaviorSubjects created with no value, so subscribers
                // receive nothing until something is pushed.
                bind(LoyaltyRepository::class.java).toInstance(Fake.of<LoyaltyRepository>(mapOf(
                    "getLoyaltyDataObservable" to BehaviorSubject.create<Any>(), "getMemberPhoto" to BehaviorSubject.create<Any>())).instance)
                bind(TerritorySelectionViewModel::class.java).toInstance(TerritoryPage())
                bind(BusInterface::class.java).toInstance(Fake.of<BusInterface>().instance)
            }
        })
        val intent = MainActivity.getLaunchIntent(application, MenuOption.TerritorySelection)
        // setup() takes the activity through create, start and resume, so the page is showing when
        // the test presses back.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun listenersThenThePageThenTheActivityHandleBack() {
        val activity = startMainActivity()
        var heard = 0
        val listener = object : BackButtonListener {
            // Counts each call and returns true, which claims the press.
            override fun onBackPressed() = true.also { heard++ }
        }

        activity.register(listener)
        // The listener takes the first press, so heard becomes 1 and the activity stays open.
        activity.onBackPressed()
        assertTrue(heard == 1 && !activity.isFinishing)

        activity.unregister(listener)
        // With the listener removed, false on showDismiss makes the page ask to stay, and
        // idleMainLooper runs the queued main-thread work so the new value is applied before back
        // is pressed.
        showDismiss.onNext(false)
        ShadowLooper.idleMainLooper()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        showDismiss.onNext(true)
        ShadowLooper.idleMainLooper()
        // With showDismiss true, the page lets go; since it is the root page, the activity
        // finishes, and heard still at 1 shows the removed listener was not called.
        activity.onBackPressed()
        assertTrue(heard == 1 && activity.isFinishing)
    }
}
