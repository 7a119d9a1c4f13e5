/*
 * Drives the floating button bar on the booking confirmation screen: once a booking is given
 * through setup, it rebuilds the bar by running an asynchronous visibility check for each
 * ButtonType and adding a ButtonModel for each check that passes. Taps on those models are routed
 * back into buttonTapped, which starts food ordering, rating, start-my-order, refund or get-help
 * flows. Results leave through the subjects: success, failure messages, in-progress state and
 * refresh requests. Every rebuild disposes the previous checks and tap subscriptions, so only the
 * latest bar reacts. Calls before setup leave the bar empty, because refresh does nothing without
 * a booking.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation

import io.reactivex.rxkotlin.subscribeBy
import com.android.volley.VolleyError
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.analytics.IAnalyticsService
import nz.co.garlerex.android.movie.abc.analytics.trackBookingAddFood
import nz.co.garlerex.android.movie.abc.appservice.IBookingCollectionService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderStateService
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode
import nz.co.garlerex.android.movie.abc.dataprovider.settings.TicketingSettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.feature.application.NavigationController
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.bookings.BookingsRepository
import nz.co.garlerex.android.movie.abc.feature.featuremanager.FeatureManager
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingDataService
import nz.co.garlerex.android.movie.abc.feature.ratings.IRatingSettingsService
import nz.co.garlerex.android.movie.abc.feature.ratings.experience.ExperienceRatingIdentifierUtils
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.ButtonModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.FloatingButtonBarViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.IBookingConfirmationButtonBarViewModel.ButtonType
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingCollectionStatus
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.utils.NotDeliverableHelper
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.canAddConcession
import nz.co.garlerex.android.movie.abc.utils.canGetHelp
import nz.co.garlerex.android.movie.abc.utils.canRateVisit
import nz.co.garlerex.android.movie.abc.utils.canRefund
import nz.co.garlerex.android.movie.abc.utils.canStartMyOrder
import nz.co.garlerex.android.movie.abc.utils.orFalse

import org.jdeferred.AlwaysCallback
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import nz.co.garlerex.android.movie.abc.feature.ratings.ExperienceRatings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Single
import io.reactivex.Observable

class BookingConfirmationButtonBarViewModel
@Inject constructor(private val stringResources: StringResources,
                    private val bookingCollectionService: IBookingCollectionService,
                    private val ratingSettingsService: IRatingSettingsService,
                    private val ratingDataService: IRatingDataService,
                    private val uiFlowSettings: UiFlowSettings,
                    private val ticketingSettings: TicketingSettings,
                    private val navigationController: NavigationController,
                    private val notDeliverableHelper: NotDeliverableHelper,
                    private val orderStateService: OrderStateService,
                    val analyticsService: IAnalyticsService,
                    private val bookingsRepository: BookingsRepository,
                    private val featureManager: FeatureManager,
                    private val loyaltyService: LoyaltyService)
    : FloatingButtonBarViewModel(),
        IBookingConfirmationButtonBarViewModel {

    // Emits the collection status returned by a successful start-my-order request.
    override val startMyOrderSucceedEvent = PublishSubject.create<BookingCollectionStatus>()

    // Emits the user-facing message chosen by propagateError.
    override val actionFailedEvent = PublishSubject.create<String>()

    // A BehaviorSubject, so a subscriber that attaches late still receives the button whose busy
    // state changed most recently.
    override val activityInProgressEvent = BehaviorSubject.create<ButtonModel>()

    // Emits the booking's vistaBookingId after the get-help flow completes.
    override val refreshRequiredEvent = PublishSubject.create<String>()

    private var booking: Booking? = null

    // Holds both the visibility-check subscriptions and the tap subscriptions of the current bar;
    // it is replaced on every rebuild.
    private var actionHandlers = CompositeDisposable()

    // Without a booking there is nothing to check, so refresh is a no-op until setup has run.
    override fun refresh() {
        if(booking != null) {
            setupMenuBarButtons()
        }
    }

    override fun setup(booking: Booking) {
        this.booking = booking
        setupMenuBarButtons()
    }

    // The flag is set on the model before emitting, so observers read the new state from the
    // emitted model.
    private fun changeActivity(model: ButtonModel, inProgress: Boolean) {
        model.activityInProgress.set(inProgress)
        activityInProgressEvent.onNext(model)
    }

    // A disposed CompositeDisposable immediately disposes anything added to it later, so a fresh
    // instance is needed before the next rebuild adds handlers.
    private fun clearButtonHandlers() {
        actionHandlers.dispose()
        actionHandlers = CompositeDisposable()
    }

    // Delivery is offered only when the mode is not COUNTERPICKUPONLY and the session is missing
    // or has a deliverable operator. For example, in COUNTERPICKUPONLY mode the flow always goes
    // straight to pickup. A non-deliverable session first shows the not-deliverable message, which
    // continues to pickup.
    private fun addConcession() {
        val session = booking?.getSession(null)
        navigationController.setCurrentSection(NavigationController.Type.FOOD)

        if (uiFlowSettings.foodAndDrinkMode != FoodAndDrinkMode.COUNTERPICKUPONLY && (session == null || session.hasDeliverableOperator())) {
            if (session?.isDeliverable.orFalse())
                gotoDeliveryConcessionFlow()
            else if (session != null) {
                notDeliverableHelper.showMessage(session, Runnable {
                    gotoPickupConcession()
                })
            }
        } else {
            gotoPickupConcession()
        }
    }

    private fun gotoDeliveryConcessionFlow() {
        // Resets order state for adding food to this existing booking before the concession grid
        // opens.
        orderStateService.resetOrderStateForFoodPurchaseFlowExistingBooking(booking!!)
        trackBookingAddFood()

        navigationController.showConcessionGridFromExistingBooking()
    }

    private fun gotoPickupConcession() {
        val booking = booking ?: return
        // Pickup state takes its operator code from the first session, so the booking needs a
        // cinema and at least one session here.
        orderStateService.resetOrderStateForFoodPurchaseFlowPickUpFromBooking(booking.cinema!!, booking.sessions[0].cinemaOperatorCode, booking.getSession(null))
        trackBookingAddFood()

        navigationController.showConcessionGridFromExistingBooking()
    }

    // Ids that match no ButtonType are ignored.
    internal fun buttonTapped(model: ButtonModel) {
        when (model.buttonId) {
            ButtonType.ADD_FOOD.id -> addConcession()
            ButtonType.RATE_VISIT.id -> rateVisit()
            ButtonType.START_MY_ORDER.id -> startMyOrder(model)
            ButtonType.REFUND.id -> showRefund()
            ButtonType.GET_HELP.id -> showGetHelp()
        }
    }

    // Only RATE_VISIT has a label that depends on data; every other type uses its fixed string
    // resource.
    internal fun getButtonModel(type: ButtonType): ButtonModel {
        return ButtonModel(type.id,
                if(type == ButtonType.RATE_VISIT) getRateVisitLabel() else stringResources.getString(type.labelResId),
                type.iconResId)
    }

    // A valid pair of cached experience and food ratings gives the "your rating" label. With no
    // booking, no cached data, or a booking that cannot be converted, the label is "rate visit".
    private fun getRateVisitLabel(): String {
        val booking = booking ?: return stringResources.getString(R.string.bookings_menu_bar_rate_visit_label)
        val haveRating = try {
            ExperienceRatings(ratingDataService.getExperienceRatingForBooking(booking),
                    ratingDataService.getFoodRatingForBooking(booking))
                    .isValid
        } catch (e: NoDataAvailableException) {
            // Starts a fetch whose success calls refresh. The rebuilt bar then calls this method
            // again with the data cached. Fetch errors are ignored, so the label stays "rate
            // visit".
            ratingDataService.fetchExperienceRatingsForBooking(booking).subscribe({ refresh() }, {})
            false
        } catch (e: ExperienceRatingIdentifierUtils.BookingConversionException) {
            Timber.e(e, "setRateExperienceButtonText")
            false
        }

        return stringResources.getString(if (haveRating) R.string.bookings_menu_bar_your_rating_label else R.string.bookings_menu_bar_rate_visit_label)
    }

    // A VolleyError classed as a network failure always gives the generic network message. Other
    // errors give the start-my-order message only for START_MY_ORDER, and the generic network
    // message for every other type.
    private fun propagateError(type: ButtonType, e: Throwable) {
        val string =
                if (e is VolleyError && TaskSuccessState.from(e) == TaskSuccessState.FailedNetworkError)
                    stringResources.getString(R.string.message_generic_network_error)
                else when {
                    type == ButtonType.START_MY_ORDER -> stringResources.getString(R.string.start_my_order_error)
                    else -> stringResources.getString(R.string.message_generic_network_error)
                }

        actionFailedEvent.onNext(string)
    }

    private fun rateVisit() {
        val booking = booking ?: return
        // Refreshing when the rating page returns lets the label switch to "your rating" once a
        // rating exists.
        navigationController.showExperienceRatingPage(booking.vistaBookingId, NavigationController.ActivityCallback { refresh() })
    }

    // Checks complete asynchronously, so buttons are added in the order their checks finish, not
    // necessarily in enum order.
    private fun setupMenuBarButtons() {
        buttons.clear()
        clearButtonHandlers()

        for (type in ButtonType.values()) {
            // A failed visibility check hides the button; a check still running when the bar is
            // rebuilt is dropped with the handlers
            actionHandlers.add(shouldShowMenuButton(type)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { Timber.e(it) }
                    .onErrorReturn { false }
                    .subscribe({ show ->
                        if (show) {
                            val model = getButtonModel(type)

                            // Tap subscriptions share the composite, so the next rebuild also
                            // stops taps on the old models.
                            val tapSubscription = Observable.wrap(model
                                    .tappedEvent).subscribe({ buttonTapped(it) })
                            actionHandlers.add(tapSubscription)

                            buttons.add(model)
                        }
                    }, { Timber.e(it) }))
        }
    }

    // The null check throws when the method is called, not inside the Single, so the error
    // handling in setupMenuBarButtons does not cover it. Callers must have set the booking first.
    private fun shouldShowMenuButton(type: ButtonType): Single<Boolean> {
        val booking = booking ?: throw RuntimeException("Booking has not been initialized.")
        return when (type) {
            ButtonType.ADD_FOOD -> booking.canAddConcession(uiFlowSettings)
            ButtonType.RATE_VISIT -> booking.canRateVisit(ratingSettingsService)
            ButtonType.START_MY_ORDER -> asRx { booking.canStartMyOrder(bookingCollectionService, ticketingSettings, false, true) }
            // canRefund is evaluated when the Single is subscribed, not when it is built.
            ButtonType.REFUND -> Single.create<Boolean> { e -> e.onSuccess(booking.canRefund()) }
            ButtonType.GET_HELP -> booking.canGetHelp(bookingsRepository, featureManager, loyaltyService)
        }
    }

    private fun showGetHelp() = booking?.let {
        // On completion the booking's id is emitted so observers can reload it. Errors are
        // discarded.
        navigationController.showGetHelp(it).subscribeBy(onError = {}, onComplete = { refreshRequiredEvent.onNext(it.vistaBookingId) })
    }

    private fun showRefund() = booking?.let {
        navigationController.showRefund(it).subscribeBy(onError = {}, onComplete = {})
    }

    // Shows progress on the tapped button for the whole request. On success, the bar is rebuilt
    // because the available actions may have changed. On failure, a message is emitted. In both
    // cases the always callback clears the progress state on the original model.
    private fun startMyOrder(buttonModel: ButtonModel) {
        val booking = booking ?: return

        changeActivity(buttonModel, true)
        bookingCollectionService.requestStartMyOrder(booking)
                .then(DoneCallback {startMyOrderSucceedEvent.onNext( it )
                    setupMenuBarButtons()
                } ).fail(FailCallback {propagateError(ButtonType.START_MY_ORDER, it)} )
                .always(AlwaysCallback {_,_,_ -> changeActivity(buttonModel, false)})
    }
}
