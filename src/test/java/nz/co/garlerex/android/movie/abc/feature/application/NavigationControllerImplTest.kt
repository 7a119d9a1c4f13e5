/*
 * Checks the navigation controller: each root section starts its screen and is recorded as the
 * current position and the last main flow. The default page falls back to the landing flow, web
 * pages can be forced onto https, and modal text entry turns an activity result into a value or an
 * error. Every collaborator is a fake except the navigation service, whose current position is
 * read back, and a real Robolectric activity whose started intents are taken one by one.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.google.inject.Guice
import com.google.inject.Module
import com.google.inject.Provider
import nz.co.garlerex.android.movie.abc.appservice.IContextProvider
import nz.co.garlerex.android.movie.abc.dataprovider.data.IBookingDisplayData
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.MainFlow
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.films.FilmRepository
import nz.co.garlerex.android.movie.abc.feature.menudrawer.NavigationServiceImpl
import nz.co.garlerex.android.movie.abc.feature.splash.ApplicationDataRepository
import nz.co.garlerex.android.movie.abc.feature.splash.LandingService
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryActivity
import nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryModel
import nz.co.garlerex.android.movie.abc.purchaseflow.PurchaseFlowActivity
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModel
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.Foreground
import nz.co.garlerex.android.movie.abc.utils.RxActivityResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationControllerImplTest {

    /**
     * A real activity, so the intents it starts are captured by its shadow.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val navigationService = NavigationServiceImpl()
    /**
     * The binding happens while this field is initialised, before the controller below is
     * constructed, so code resolving IStateMachine from the injector gets the same fake.
     */
    private val stateMachine = Fake.of<IStateMachine>().instance.also { machine ->
        // the purchase flow is started through the app's injector
        Injection.injector = Guice.createInjector(Module { it.bind(IStateMachine::class.java).toInstance(machine) })
    }
    /**
     * Kept as a Fake rather than just its instance, so the recorded saveNavigatedMainFlow calls
     * can be read.
     */
    private val applicationData = Fake.of<ApplicationDataRepository>()
    /**
     * The context provider returns the activity for both contexts, and the landing service reports
     * Cinemas as the main flow, which showDefaultPage(null) falls back to.
     */
    private val controller = NavigationControllerImpl(
            Fake.of<IContextProvider>(mapOf("getCurrentActivity" to activity, "getApplicationContext" to activity.applicationContext)).instance,
            navigationService,
            stateMachine,
            Fake.of<IOrderStateService>().instance,
            Fake.of<IBookingDisplayData>().instance,
            applicationData.instance,
            Fake.of<LandingService>(mapOf("getMainFlow" to MainFlow.Cinemas)).instance,
            Foreground(),
            Provider { Fake.of<FilmRepository>().instance },
            Provider { Fake.of<BookingsRepository>().instance },
            Provider { Fake.of<InviteViewModel>().instance },
            Provider { Fake.of<IErrorPresenter>().instance })

    /**
     * Takes the oldest started intent off the shadow's queue, so each call sees the next
     * navigation.
     */
    private fun nextStarted(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun eachRootSectionOpensItsScreenAndIsRemembered() {
        // Home opens MainActivity with the menu option extra naming the section.
        controller.showHome()
        nextStarted().let {
            assertEquals(MainActivity::class.java.name, it.component?.className)
            assertEquals("Home", it.getStringExtra("extra-menu-option"))
        }
        assertEquals(NavigationController.Type.HOME, navigationService.currentPosition.value)

        // Movies, cinemas and food all start PurchaseFlowActivity.
        controller.showMovieList()
        assertEquals(PurchaseFlowActivity::class.java.name, nextStarted().component?.className)
        assertEquals(NavigationController.Type.MOVIES, navigationService.currentPosition.value)

        controller.showCinemaList()
        assertEquals(PurchaseFlowActivity::class.java.name, nextStarted().component?.className)
        controller.showFoodWizard()
        assertEquals(PurchaseFlowActivity::class.java.name, nextStarted().component?.className)
        assertEquals(NavigationController.Type.FOOD, navigationService.currentPosition.value)

        // The loyalty screen is opened through the menu option extra, like Home.
        controller.showLoyaltyMember()
        assertEquals("LoyaltyMember", nextStarted().getStringExtra("extra-menu-option"))
        assertEquals(NavigationController.Type.LOYALTY, navigationService.currentPosition.value)

        // Home, Movies, Cinemas and Food are saved as the navigated main flow; the loyalty screen
        // adds no entry.
        assertEquals(listOf(MainFlow.Home, MainFlow.Movies, MainFlow.Cinemas, MainFlow.Food),
                applicationData.calls.filter { it.name == "saveNavigatedMainFlow" }.map { it.args[0] })
    }

    @Test
    fun defaultPageIsTheGivenFlowElseTheLandingOne() {
        controller.showDefaultPage(MainFlow.Home)
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)

        // With null, the landing service's Cinemas flow is used, which also sets the position to
        // CINEMAS.
        controller.showDefaultPage(null)
        assertEquals(PurchaseFlowActivity::class.java.name, nextStarted().component?.className)
        assertEquals(NavigationController.Type.CINEMAS, navigationService.currentPosition.value)
    }

    @Test
    fun webPagesAreAskedForOverHttpsWhenRequired() {
        // True rewrites the http scheme to https before the page is opened; false leaves the url
        // as given.
        controller.showWebView("http://cinema.test/terms", true)
        assertEquals(Uri.parse("https://cinema.test/terms"), nextStarted().data)

        controller.showWebView("http://cinema.test/terms", false)
        assertEquals(Uri.parse("http://cinema.test/terms"), nextStarted().data)
    }

    @Test
    fun textEntryGivesTheTextAndFailsWhenLeftWithBack() {
        val model = ModalTextEntryModel("Comments", "Type here", null, 20, null)

        // test() subscribes before the result arrives; the result is then fed in directly with
        // NO_REQUEST_CODE rather than through a real activity.
        val entered = controller.showTextEntry(model).test()
        RxActivityResult.onActivityResult(RxActivityResult.NO_REQUEST_CODE, Activity.RESULT_OK,
                Intent().putExtra(ModalTextEntryActivity.RESULT, "Cold popcorn"))
        // An OK result carrying the result extra emits the entered text.
        entered.assertValue("Cold popcorn")

        val left = controller.showTextEntry(model).test()
        // A cancelled result with no data ends the stream with a CancellationException.
        RxActivityResult.onActivityResult(RxActivityResult.NO_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        left.assertError(CancellationException::class.java)
    }
}
