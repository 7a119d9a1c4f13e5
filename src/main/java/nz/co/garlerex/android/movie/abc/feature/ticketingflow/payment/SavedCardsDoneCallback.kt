/*
 * Turns a resolved wallet-card list into rows on the parent view model's rowModels. It appends a
 * saved-cards section heading first, then one configured option view model per card, in list
 * order.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.models.WalletCard
import org.jdeferred.DoneCallback

class SavedCardsDoneCallback(private val parent: SavedCardsSubscribe) : DoneCallback<List<WalletCard>> {
    override fun onDone(result: List<WalletCard>) {
        // The heading is added only when cards exist, so an empty list adds no rows.
        if (!result.isEmpty()) {
            val savedCardsHeader: DetailRowViewModel = SectionHeadingRowViewModel()
            savedCardsHeader.title.set(parent.viewModel.stringResources.getString(R.string.payment_options_saved_cards_section_title))
            parent.viewModel.rowModels.add(savedCardsHeader)
        }

        result.forEach { card ->
            val savedCardPaymentOptionViewModel = Injection.getInjector().getInstance(ISavedCardPaymentOptionViewModel::class.java)
            savedCardPaymentOptionViewModel.configure(card)
            parent.viewModel.rowModels.add(savedCardPaymentOptionViewModel)
        }
    }

}
