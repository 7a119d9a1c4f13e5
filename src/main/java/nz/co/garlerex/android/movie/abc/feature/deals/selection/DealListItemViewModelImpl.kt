/*
 * Backs one deal row with observable fields that its layout binds to, and turns a tap into a deal
 * selection, a dialog or an error. bind must run before requestDetail, because it sets the
 * lateinit deal and listener. bind fills the title, availability text, image URL and selection
 * flag, and follows the service's loading stream so that a spinner shows while this deal's details
 * load. requestDetail fetches the deal's details and then its first eligible concession for the
 * order's cinema. It checks loyalty and pickup or delivery rules before handing both to the
 * listener.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.selection

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.Disposable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.android.volley.NoConnectionError
import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.ConcessionsService
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealService
import nz.co.garlerex.android.movie.abc.feature.dialog.DialogManager
import nz.co.garlerex.android.movie.abc.feature.order.OrderSuggestedDeal
import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrlHelper
import nz.co.garlerex.android.movie.abc.ui.services.IErrorPresenter
import nz.co.garlerex.android.movie.abc.utils.get

import timber.log.Timber

class DealListItemViewModelImpl @Inject constructor(private val dealService: DealService,
                                                    private val concessionsService: ConcessionsService,
                                                    private val dialogManager: DialogManager,
                                                    private val orderState: OrderState,
                                                    private val loyaltyService: LoyaltyService,
                                                    private val cdnUrlFactory: CdnUrlHelper,
                                                    private val stringResources: StringResources,
                                                    private val errorPresenter: IErrorPresenter) : DealListItemViewModel {
    override val title = ObservableField<String>()
    override val details = ObservableField<String>()
    override val imageUrl = ObservableField<String>()
    override val isAvailable = ObservableBoolean()
    override val loading = ObservableBoolean()
    override val hasSelections = ObservableBoolean(false)

    private lateinit var suggestedDeal: OrderSuggestedDeal
    private lateinit var selectionListener: DealSelectionListener
    private var loadingDisposable: Disposable? = null

    /**
     * A null or non-positive availability gives the not-available text.
     */
    private fun getDealDetails(deal: OrderSuggestedDeal): String {
        val exclThreshold = deal.excludesExistingDealsAvailable ?: 0
        return if (exclThreshold <= 0) {
            stringResources.getString(R.string.deal_not_available)
        } else {
            val limit = deal.limitPerOrder ?: 0
            // The per-order limit caps the count only when it is positive. For example, 5
            // available with a limit of 2 shows 2, while 5 available with a limit of 0 or null
            // shows 5.
            val qty = if (limit > 0) Math.min(exclThreshold, limit) else exclThreshold
            stringResources.getString(R.string.deal_number_available, qty)
        }
    }

    private fun getIsAvailable(deal: OrderSuggestedDeal): Boolean {
        return (deal.excludesExistingDealsAvailable ?: 0) > 0
    }

    /**
     * In-seat delivery needs both the order to be deliverable and the item to allow it.
     */
    private fun isItemEligibleForDelivery(concession: PurchasableConcession): Boolean {
        return orderState.isOrderDeliverable && concession.isAvailableForInSeatDelivery
    }

    override fun bind(suggestedDeal: OrderSuggestedDeal, selectionListener: DealSelectionListener) {
        this.suggestedDeal = suggestedDeal
        this.selectionListener = selectionListener

        title.set(suggestedDeal.description)
        details.set(getDealDetails(suggestedDeal))
        isAvailable.set(getIsAvailable(suggestedDeal))
        imageUrl.set(cdnUrlFactory.createUrlForDealImage(suggestedDeal.getDealImageId()).toString())

        // A selection counts only when it carries a deal and its dealDefinitionId matches this
        // deal's id.
        hasSelections.set(
                orderState.selectedConcessions.selections.find { it.hasDeal && it.dealDefinitionId == suggestedDeal.id } != null)

        // Disposing first means repeated binds of a reused view model leave only one subscription
        // to the loading stream.
        loadingDisposable?.dispose()
        // The first lambda is the error handler, which clears the spinner. Each emission is an
        // optional deal id. An empty value or another deal's id clears loading, and only this
        // deal's id sets it.
        loadingDisposable = dealService.detailLoadingDeals.subscribeBy({ loading.set(false) }) { optionDealID ->
            if ((optionDealID.get() ?: "") == suggestedDeal.id) {
                loading.set(true)
            } else {
                loading.set(false)
            }
        }
    }

    /**
     * The listener hears of the click even for an unavailable deal, but only an available deal
     * goes on to fetch details.
     */
    override fun requestDetail() {
        selectionListener.onDealClicked()
        if (!getIsAvailable(suggestedDeal)) return
        // If the deal has no eligible concession, an IllegalArgumentException with a readable
        // message is thrown inside flatMap. It reaches onError and is shown as that message. The
        // Pair carries the concession and the deal together into onSuccess.
        dealService.getDetails(suggestedDeal).flatMap { concessionDeal ->
            val conItem = concessionDeal.eligibleDealConcession.firstOrNull() ?: throw IllegalArgumentException(stringResources.getString(R.string.deal_error_reason_item_not_found))
            return@flatMap concessionsService.getConcessionItemById(orderState.cinemaId, conItem.concessionCode).map { concession -> Pair(concession, concessionDeal) } }.subscribeBy(onError = {
                    Timber.d(it.message)
                    if (it is NullPointerException) {
                        // Errors are handled in order. A NullPointerException shows the
                        // unknown-concession text. Any other error with a message, except
                        // NoConnectionError, shows that message. NoConnectionError or a null
                        // message shows the generic network text.
                        errorPresenter.showError(stringResources.getString(R.string.concession_unknown_error))
                    } else if (it.message != null && it !is NoConnectionError) {
                        errorPresenter.showError(it.message)
                    } else {
                        errorPresenter.showError(stringResources.getString(R.string.message_generic_network_error))
                    }
                }, onSuccess = {
                    val concession = it.first
                    val deal = it.second
                    if ((concession.isRestrictToLoyalty && !loyaltyService.isMemberLoggedIn())) {
                        //Dialog Presentation Required
                        dialogManager.showAlertDialog(message = R.string.concession_loyalty_restricted_item_message, positiveButton = R.string.general_ok).subscribe({}, { Timber.d(it) })
                    } else if (!concession.isAvailableForInSeatDelivery && !concession.isAvailableForPickUp) {
                        // This branch is reached only once the loyalty check passes, and covers an
                        // item that offers neither delivery nor pickup.
                        errorPresenter.showError(stringResources.getString(R.string.deal_error_reason_item_not_available))
                    } else if (!isItemEligibleForDelivery(concession) && !concession.isAvailableForPickUp) {
                        //Dialog Presentation Required
                        dialogManager.showAlertDialog(message = R.string.error_delivery_only_message, positiveButton = R.string.general_ok).subscribe({}, { Timber.d(it) })
                    } else {
                        // This is reached only when the item is allowed for this user and can be
                        // delivered in this order or picked up.
                        selectionListener.onDealSelected(concession, deal)
                    }
                })
    }
}
