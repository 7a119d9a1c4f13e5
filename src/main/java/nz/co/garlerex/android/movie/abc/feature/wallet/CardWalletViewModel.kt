/*
 * Contract for the saved cards page. state and errorMessage bind the page, and load fills items
 * with one saved-card option view model per card. items is an ObservableArrayList, so adding or
 * removing cards notifies bound lists.
 */
package nz.co.garlerex.android.movie.abc.feature.wallet

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleObserver
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel

/**
 * The member's saved cards page. It observes the page's lifecycle and reloads on start.
 */
interface CardWalletViewModel : LifecycleObserver {
    /** 0: no cards or logged out, 1: loading, 2: cards shown, 3: error. */
    val state: ObservableField<Int>
    val errorMessage: ObservableField<String>
    val items: ObservableArrayList<ISavedCardPaymentOptionViewModel>

    fun load()
}
