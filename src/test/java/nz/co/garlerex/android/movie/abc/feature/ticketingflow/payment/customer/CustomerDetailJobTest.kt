/*
 * Tests the customer details form view model. A guest's save is refused until the required fields
 * are filled, and the saved details are then read into a new order. A signed-in member's form
 * comes already filled from the membership. configure is called before any field is read or set.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer

import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.waitFor
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The customer's details on the order: a guest's are kept for the next order, a member's come from the membership. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class CustomerDetailJobTest {

    @get:Rule
    val app = StandInApp()

    @Test
    fun aGuestsDetailsAreCheckedAndKeptForTheNextOrder() {
        val form = app.get<ICustomerDetailViewModel>().apply { configure() }
        // TestObserver records every saved event from here on; the incomplete first save must emit
        // nothing, as assertValueCount(1) below proves.
        val saved = form.customerDetailsSavedEvent.test()
        form.firstName = "Carol"
        form.save()
        // With only a first name, save leaves validated false and sets an error on the last name.
        assertFalse(form.validated.get())
        assertNotNull(form.lastNameError)

        form.lastName = "Diaz"
        form.email = "carol@example.com"
        form.phone = "021 555 0199"
        form.save()
        saved.assertValueCount(1)

        // the details are stored in the background: a new order reads them once they are there
        val order = app.get<OrderState>().createNewOrder(false)
        // populateCustomerDetails is called again on each try, copying from UserSettings into the
        // order, so the fields checked below are those of the last copy.
        waitFor { order.populateCustomerDetails(app.get<UserSettings>()).customerEmail.isNotEmpty() }
        assertEquals(listOf("Carol", "Diaz", "carol@example.com"), listOf(order.customerFirstName, order.customerLastName, order.customerEmail))
    }

    @Test
    fun aMembersDetailsFillTheForm() {
        // The member logs in on an anonymous session opened first.
        app.anonymousSession()
        app.get<LoyaltyService>().loginLoyaltyMember("alice", "secret1").await()

        val form = app.get<ICustomerDetailViewModel>().apply { configure() }
        assertEquals(listOf("Alice", "Ng", "alice@example.com", "021 555 0101"), listOf(form.firstName, form.lastName, form.email, form.phone))
        // The member's form opens in edit mode and already passes validation, so it can be saved
        // unchanged.
        assertTrue(form.inEditMode && form.validated.get())
    }
}
