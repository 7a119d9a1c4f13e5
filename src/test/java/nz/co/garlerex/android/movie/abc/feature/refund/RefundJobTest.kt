/*
 * Refunds booking "B0001", paid by card, as alice, and checks that she gets 36.00 back and her
 * points balance drops. reaches polls formState every 10 ms on the io scheduler until it equals
 * the given state. The test waits for state 1 after configure, moves to 2 when the card is
 * selected, and waits for 5 after refund. Cinemas and bookings are loaded first, as the app does.
 * A booking that cannot be loaded settles at state 1.
 */
package nz.co.garlerex.android.movie.abc.feature.refund

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import nz.co.garlerex.android.movie.abc.appservice.CinemaService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.service.JobTestApplication
import nz.co.garlerex.android.movie.abc.service.StandInApp
import nz.co.garlerex.android.movie.abc.service.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Refunding the member's card-paid booking from its refund page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = JobTestApplication::class)
class RefundJobTest {

    @get:Rule
    val app = StandInApp()

    /**
     * Polls instead of subscribing, since formState is read as a plain value.
     */
    private fun RefundViewModel.reaches(state: Int) =
        Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.io()).filter { formState == state }.firstOrError().await()

    @Test
    fun theChosenCardGetsTheRefundLessTheBookingFee() {
        app.anonymousSession()
        app.get<CinemaService>().getCinemasSingle(false).await() // as the launch does
        val loyalty = app.get<LoyaltyService>()
        loyalty.loginLoyaltyMember("alice", "secret1").await()
        val bookings = app.get<BookingsRepository>()
        // Loads member M1001's bookings, which the refund page then reads "B0001" from.
        bookings.getBookings(false, "M1001").await()

        val refund = app.get<RefundViewModel>()
        refund.configure("B0001")
        refund.reaches(1)
        // 3900 paid, of which 300 booking fee stays
        assertTrue(refund.totalAmountToRefund.get()!!, refund.totalAmountToRefund.get()!!.contains("36.00"))
        // the card line: the booking's payment has no expiry, so none is shown
        assertEquals("", refund.refundMethods.single().paymentOptionDetail.get())
        // Choosing the only refund method moves the form to state 2.
        refund.refundMethods.single().select()
        assertEquals(2, refund.formState)
        refund.refund()
        refund.reaches(5)

        // The booking is fetched again with true as the third argument, and it now shows as
        // refunded.
        assertTrue(bookings.getSingleBooking("B0001", "001", true, "M1001").await().hasBeenRefunded)
        // the 390 points the booking earned are taken back from her 500
        assertEquals(110.0, loyalty.getLoyaltyBalance()!!, 0.0)
    }

    @Test
    fun aBookingThatCannotBeLoadedLeavesTheRefundDisabled() {
        app.anonymousSession()
        val refund = app.get<RefundViewModel>()
        refund.configure("B9999")
        // Waits until formState is anything other than 3, and then requires it to be 1. So after a
        // failed load, the page settles at the same state the first test waits for before a card
        // is chosen.
        Observable.interval(10, TimeUnit.MILLISECONDS, Schedulers.io()).filter { refund.formState != 3 }.firstOrError().await()
        assertEquals(1, refund.formState)
    }
}
