/*
 * Loads the logged-in member's wallet cards and exposes them as data-binding observables, along
 * with a numeric state and error text. It fetches cards on lifecycle start when the member is
 * logged in and the list is empty, and again on every emission of the repository's loyalty data. A
 * fetch sets state 1, then either builds one injected saved-card model per card or records an
 * error in state 3. An init subscription clears the error text whenever state moves off 3.
 */
package nz.co.garlerex.android.movie.abc.feature.wallet

import io.reactivex.rxkotlin.subscribeBy
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.google.inject.Inject

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService
import nz.co.garlerex.android.movie.abc.appservice.ServiceError
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyalty.repositories.LoyaltyRepository
import nz.co.garlerex.android.movie.abc.feature.payments.IPaymentService
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.models.WalletCard
import nz.co.garlerex.android.movie.abc.utils.asRx
import nz.co.garlerex.android.movie.abc.utils.toRx

import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class CardWalletViewModelImpl @Inject constructor(
    private val paymentService: IPaymentService,
    private val loyaltyService: LoyaltyService,
    private val stringResources: StringResources,
    private val loyaltyRepository: LoyaltyRepository
) : ViewModel(), CardWalletViewModel {

    // 0: empty / logged out, 1: loading, 2: cards shown, 3: error
    override val state =
        ObservableField<Int>(1)
    override val errorMessage = ObservableField("")
    override val items: ObservableArrayList<ISavedCardPaymentOptionViewModel> =
        ObservableArrayList()

    /**
     * Holds the two subscriptions made in init until onCleared.
     */
    private val disposables = CompositeDisposable()

    init {
        // Clear the error text whenever the state leaves the error state
        disposables += state.toRx().subscribe(Consumer {
            // When handleError sets state 3, this skip keeps the clear from wiping the message
            // that is written right after.
            if (it == 3) return@Consumer
            errorMessage.set("")
        })
        // Each emission starts a fetch regardless of login state or current items; stream errors
        // are only logged.
        disposables += loyaltyRepository.loyaltyDataObservable.subscribeBy(onError = {
                Timber.e(it)
            }, onNext = {
                retrieveCards()
            })
    }

    /**
     * State is set before the message so the init subscription, on seeing 3, leaves the new text
     * alone. A ServiceError shows its own message, and any other throwable gets the generic
     * network text.
     */
    private fun handleError(e: Throwable) {
        state.set(3)
        if (e is ServiceError) {
            errorMessage.set(e.message)
        } else {
            errorMessage.set(stringResources.getString(R.string.message_generic_network_error))
        }
    }

    /**
     * Each card gets a new injected model that is configured and unselected. The state ends at 2
     * when at least one card exists, or 0 for an empty list.
     */
    private fun prepareModels(list: List<WalletCard>) {
        items.clear()
        list.forEach { card ->
            val model = Injection.getInjector().getInstance(ISavedCardPaymentOptionViewModel::class.java).also {
                it.configure(card)
                it.optionHasSelection.set(false)
            }
            items.add(model)
        }
        state.set(if (items.isNotEmpty()) 2 else 0)
    }

    private fun retrieveCards() {
        state.set(1)
        asRx { paymentService.getLoyaltyCardWallet(true) }.subscribeBy(onError = {
                handleError(it)
            }, onSuccess = {
                prepareModels(it)
            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun load() {
        // Logged in with no items fetches; logged in with items does nothing and keeps the current
        // state; logged out empties the list and sets state 0.
        when {
            (loyaltyService.isMemberLoggedIn() && items.isEmpty()) -> retrieveCards()
            !loyaltyService.isMemberLoggedIn() -> {
                items.clear()
                state.set(0)
            }
        }
    }

    public override fun onCleared() {
        // Disposes only the init subscriptions.
        disposables.dispose()
    }
}
