/*
 * Drives one ticket-type row in the ticket list that supports third-party cards. bind copies the
 * item's name, prices and increment flag into observable fields, which the layout reads through
 * this holder, and hands the item's selected tickets to a nested adapter. Increment and remove
 * taps go to the list view model with the item last bound, so bind must run before either is used.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.ListItemThirdPartyTicketRowItemBinding
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowType
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListItemThirdPartyTicket
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel
import nz.co.garlerex.android.movie.abc.observables.ObservableBoolean
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap

class ThirdPartyTicketSelectionViewHolder private constructor(private val binding: ListItemThirdPartyTicketRowItemBinding,
                                                              private val listViewModel: TicketListViewModel) : RecyclerView.ViewHolder(binding.root), IDetailRowViewModel, IOnTicketRemoveTap {

    companion object {
        fun create(parent: ViewGroup, listViewModel: TicketListViewModel): ThirdPartyTicketSelectionViewHolder {
            val inflater = LayoutInflater.from(parent.getContext())
            val binding = ListItemThirdPartyTicketRowItemBinding.inflate(inflater, parent, false)
            return ThirdPartyTicketSelectionViewHolder(binding, listViewModel)
        }
    }

    /**
     * Set only by bind; calling increment or remove before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketListItem: TicketListItemThirdPartyTicket

    private val rowType: DetailRowType = DetailRowType.NONE
    private val title = ObservableField<CharSequence>()
    private val primaryDetail = ObservableField<CharSequence>()
    private val secondaryDetail = ObservableField<CharSequence>()
    private val additionalInformation = ObservableField<CharSequence>()
    val maxReached = ObservableBoolean()
    val showTicketsView = ObservableBoolean()

    /**
     * One nested adapter per holder, reused across binds, so when the holder is recycled DiffUtil
     * compares the new item's selections against the previous item's.
     */
    private var selectedTicketsAdapter: ThirdPartyTicketListAdapter = ThirdPartyTicketListAdapter(this)

    init {
        binding.thirdPartyView.adapter = selectedTicketsAdapter
        // Animations for the nested list are off, so DiffUtil updates apply without animated
        // moves.
        binding.thirdPartyView.itemAnimator = null
    }

    fun bind(item: TicketListItemThirdPartyTicket ) {
        ticketListItem = item

        title.set(item.ticketName)

        // Null prices show as empty text.
        primaryDetail.set(item.ticketPriceMoney.orEmpty())
        secondaryDetail.set(item.ticketPricePoints.orEmpty())
        // maxReached is the inverse of incrementEnabled: it is false while incrementing is allowed
        // and true otherwise.
        maxReached.set(item.incrementEnabled.not())
        showTicketsView.set(item.selectedTickets.isNotEmpty())

        // Both the row and its included detail layout read this holder's fields through the
        // IDetailRowViewModel getters.
        binding.viewModel = this
        binding.detailLayout.viewModel = this

        selectedTicketsAdapter.setSelectedTickets(item.selectedTickets)

        // Forces the bindings to apply now rather than on the next frame, so a recycled row does
        // not briefly show the previous item.
        binding.executePendingBindings()
    }

    override fun getAdditionalInformation(): ObservableField<CharSequence> {
        return additionalInformation
    }

    override fun getPrimaryDetail(): ObservableField<CharSequence> {
        return primaryDetail
    }

    override fun getRowType(): DetailRowType {
        return rowType
    }

    override fun getSecondaryDetail(): ObservableField<CharSequence> {
        return secondaryDetail
    }

    override fun getTitle(): ObservableField<CharSequence> {
        return title
    }

     /**
      * Sends the last bound item rather than an adapter position, so the request refers to the
      * ticket type this row currently shows.
      */
     fun increment() {
        listViewModel.requestThirdPartyTicket(ticketListItem)
    }

    /**
     * Like increment, acts on the last bound item.
     */
    override fun remove() {
        listViewModel.removeThirdPartyTicket(ticketListItem)
    }
}
