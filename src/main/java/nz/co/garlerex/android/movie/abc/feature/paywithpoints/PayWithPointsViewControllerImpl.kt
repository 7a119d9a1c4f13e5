/*
 * Binds a pay-with-points screen to its view model. initialize subscribes to the view model's
 * streams and pushes their values into observable fields or view calls, while back, checkout and
 * item clicks are forwarded as view model calls. setViewModel must run before initialize, because
 * the view model is a lateinit field. Every subscription goes into one CompositeDisposable that
 * cleanup clears. Error streams are mapped to string resources that the injected error presenter
 * shows.
 */
package nz.co.garlerex.android.movie.abc.feature.paywithpoints

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

/**
 * Implementation of PayWithPointsViewController
 */
public class PayWithPointsViewControllerImpl
@Inject
constructor(private val errorPresenter: IErrorPresenter)
    : PayWithPointsViewController {
    // Set only through setViewModel; reading it earlier, in initialize or any action method,
    // throws UninitializedPropertyAccessException.
    private lateinit var viewModel: PayWithPointsViewModel
    // availablePoints and remainingPoints are filled by initialize from the available and consumed
    // balance streams, with no scheduler switch, so they are set on whatever thread those streams
    // emit on.
    override val availablePoints = ObservableField<String>()
    override val remainingPoints = ObservableField<String>()
    override val orderTotalCost = ObservableField<String>()
    // Holds every subscription made in initialize.
    private val disposables = CompositeDisposable()

    override fun initialize(view: PayWithPointsView) {
        // init runs before any stream is subscribed.
        viewModel.init()
        disposables.add(
            viewModel.availablePointsBalance.subscribe({ b -> availablePoints.set(b) })
        )
        disposables.add(
            viewModel.consumedPointsBalance.subscribe({ b -> remainingPoints.set(b) })
        )
        disposables.add(
            viewModel.orderTotalCost.observeOn(AndroidSchedulers.mainThread()).subscribe({ v -> view.updateOrderTotal(v) })
        )
        disposables.add(
            viewModel.state.observeOn(AndroidSchedulers.mainThread()).subscribe({ state ->
                when (state) {
                    // Only these two states change the progress indicator.
                    PayWithPointsState.READY -> view.hideProgress()
                    PayWithPointsState.ACTIVITY_IN_PROGRESS -> view.showProgress()
                }
            })
        )
        // Toggle errors arrive as emitted items, not as stream errors
        disposables.add(
            viewModel.toggleError.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = { },
                onNext = { e ->
                    when (e) {
                        is PayWithPointsMaxQtyReachedError -> errorPresenter.showError(R.string.pay_with_points_max_qty_reached_error)
                        is PayWithPointsInsufficientBalanceError -> errorPresenter.showError(R.string.pay_with_points_insufficient_balance_error)
                        is PayWithPointsItemLockedError -> errorPresenter.showError(R.string.pay_with_points_ticket_already_discounted)
                        else -> null
                    }
                }
            )
        )
        // The three listed PayWithPointsException subtypes and any throwable outside that
        // hierarchy all show the generic network message, while any other PayWithPointsException
        // subtype shows nothing.
        disposables.add(viewModel.checkOutError.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = { e: Throwable ->
                when (e) {
                    is PayWithPointsException -> when (e) {
                        is PayWithPointsNetworkError -> errorPresenter.showError(R.string.message_generic_network_error)
                        is PayWithPointsAddConcessionsError -> errorPresenter.showError(R.string.message_generic_network_error)
                        is PayWithPointsInsufficientBalanceError -> errorPresenter.showError(R.string.message_generic_network_error)
                        else -> null
                    }
                    else -> errorPresenter.showError(R.string.message_generic_network_error)
                }
            }
        ))
        // Every emission navigates to the next page; its value is ignored.
        disposables.add(
            viewModel.checkOutResult.observeOn(AndroidSchedulers.mainThread()).subscribe { view.goToNextPage() })
        // Builds one item controller per concession, each with its own empty ObservableField for
        // item state.
        val itemViewControllers: List<PayWithPointsItemViewController> = viewModel.concessionsAvailableWithPoints.map { item ->
            PayWithPointsItemViewController(
                item.uniqueId,
                item.itemName,
                item.imageUrl,
                item.itemNotes,
                item.regularPrice,
                item.pointsCost,
                ObservableField()
            )
        }
        // Pairs items with the controllers above by index, so both reads of
        // concessionsAvailableWithPoints must return the same count and order; e.g. the third
        // item's itemState feeds itemViewControllers[2].
        viewModel.concessionsAvailableWithPoints.forEachIndexed { idx, item ->
            disposables.add(
                item.itemState.subscribe {
                    itemViewControllers[idx].itemState.set(it)
                }
            )
        }
        // The view receives a mutable copy of the controller list.
        view.showItems(itemViewControllers.toMutableList())
    }

    override fun cleanup() {
        // Cleared, not disposed, so initialize after cleanup subscribes its streams again.
        disposables.clear()
    }

    override fun setViewModel(viewModel: PayWithPointsViewModel) {
        this.viewModel = viewModel
    }

    override fun onBackPressed() {
        // Back clears all points selections in the view model.
        viewModel.resetPayWithPointsSelections()
    }

    override fun onCheckoutClicked() {
        viewModel.checkOut()
    }

    override fun onItemClick(idString: String) {
        // Passes the clicked id through unchanged for the view model to toggle.
        viewModel.toggleItemSelected(idString)
    }

}
