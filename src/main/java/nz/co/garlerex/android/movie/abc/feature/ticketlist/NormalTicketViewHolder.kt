/*
 * Shows one ticket type as a list row and acts as its own row view model, so the stepper layout
 * binds straight to the observable fields held here. A regular ticket shows the stepper at full
 * opacity and copies quantity, limit and prices from the item. A teaser ticket hides the stepper,
 * dims the texts to half opacity and shows a sign-in button that calls requestLogin on
 * TicketListViewModel. Stepper taps call increment or decrement, which pass the last regular item
 * to addTicket or removeTicket, since the event observables never emit.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import nz.co.garlerex.android.movie.abc.adapters.viewholders.selection.QuantityStepperSelectionViewHolder
import nz.co.garlerex.android.movie.abc.databinding.SelectionQuantityStepperRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.DetailRowType
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.observables.ObservableField
import io.reactivex.Observable

class NormalTicketViewHolder(
        binding: SelectionQuantityStepperRowBinding,
        val listViewModel: TicketListViewModel
) : QuantityStepperSelectionViewHolder(binding), IQuantityStepperSelectionRowViewModel<Void> {

    /**
     * Set only by the regular-ticket overload; until then increment and decrement do nothing.
     */
    private var ticketListItem : TicketListItemTicket? = null

    // Both events never emit; stepper clicks go through increment() and decrement()
    private val incrementEvent: Observable<IQuantityStepperSelectionRowViewModel<Void>> =
            Observable.never<IQuantityStepperSelectionRowViewModel<Void>>()

    /**
     * Shares the never-emitting observable above rather than making a second one.
     */
    private val decrementEvent: Observable<IQuantityStepperSelectionRowViewModel<Void>> = incrementEvent

    private val quantity = ObservableInt()

    private val maxReached = ObservableBoolean()

    private val isParentSelection = ObservableBoolean()

    private val rowType = DetailRowType.QUANTITY_STEPPER_SELECTION

    private val title = ObservableField<CharSequence>()

    private val primaryDetail = ObservableField<CharSequence>()

    private val secondaryDetail = ObservableField<CharSequence>()

    private val additionalInformation = ObservableField<CharSequence>()

    private val isUnavailable = ObservableBoolean(false)

    private val unavailableMessage = ObservableField<String>("")

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field above
     * is ready before the layout binds to this holder.
     */
    init {
        bind(this)
    }

    /**
     * Views are reset first because a reused holder may still show the teaser layout, with a
     * hidden stepper, a live sign-in listener and 0.5 alpha.
     */
    fun bindToTicketType(item: TicketListItemTicket) {
        binding.stepper.visibility = View.VISIBLE
        binding.signin.visibility = View.GONE
        binding.signin.setOnClickListener(null)
        binding.detailLayout.additional.alpha = 1f
        binding.detailLayout.primary.alpha = 1f
        binding.detailLayout.secondary.alpha = 1f
        binding.detailLayout.title.alpha = 1f

        quantity.set(item.quantity)
        // This is the inverse of the item's flag, so incrementEnabled false sets maxReached true.
        maxReached.set(!item.incrementEnabled)
        title.set(item.ticketName)
        primaryDetail.set(item.ticketPriceMoney.orEmpty())

        // The points price wins over the discount tag; a null or empty points price shows the
        // discount tag instead, or nothing if that is null too.
        if(item.ticketPricePoints.isNullOrEmpty()) {
            secondaryDetail.set(item.discountTag.orEmpty())
        } else {
            secondaryDetail.set(item.ticketPricePoints.orEmpty())
        }

        ticketListItem = item
    }

    override fun getConcessionItemId(): String? = null

    override fun getTarget(): Void? = null

    override fun getIncrementEvent(): Observable<IQuantityStepperSelectionRowViewModel<Void>> = incrementEvent

    override fun getDecrementEvent(): Observable<IQuantityStepperSelectionRowViewModel<Void>> = decrementEvent

    override fun getQuantity(): ObservableInt = quantity

    override fun getMaxReached(): ObservableBoolean = maxReached

    override fun isParentSelection(): ObservableBoolean = isParentSelection

    override fun getRowType(): DetailRowType = rowType

    override fun getTitle(): ObservableField<CharSequence> = title

    override fun getPrimaryDetail(): ObservableField<CharSequence> = primaryDetail

    override fun getSecondaryDetail(): ObservableField<CharSequence> = secondaryDetail

    override fun getAdditionalInformation(): ObservableField<CharSequence> = additionalInformation

    override fun isUnavailable(): ObservableBoolean = isUnavailable

    override fun getUnavailableMessage(): ObservableField<String> = unavailableMessage

    /**
     * This does not change quantity itself; the shown count changes only when bindToTicketType
     * runs again with a new item.
     */
    override fun decrement() {
        ticketListItem?.let { listViewModel.removeTicket(it) }
    }

    override fun increment() {
        ticketListItem?.let { listViewModel.addTicket(it) }
    }

    /**
     * Leaves quantity, maxReached and the stored item untouched; with the stepper hidden they are
     * not shown.
     */
    fun bindToTicketType(item: TicketListItemTeaserTicket) {
        binding.stepper.visibility = View.GONE
        binding.signin.visibility = View.VISIBLE
        binding.signin.setOnClickListener { listViewModel.requestLogin(item.ticketTypeCode, item.loyaltyRecognitionId) }
        binding.detailLayout.additional.alpha = 0.5f
        binding.detailLayout.primary.alpha = 0.5f
        binding.detailLayout.secondary.alpha = 0.5f
        binding.detailLayout.title.alpha = 0.5f
        title.set(item.ticketName)
        primaryDetail.set(item.ticketPriceMoney.orEmpty())
        secondaryDetail.set(item.ticketPricePoints.orEmpty())
    }

    companion object {
        /**
         * The parent only supplies context and layout params; with attachToRoot false the row is
         * not attached here.
         */
        fun create(parent: ViewGroup, listViewModel: TicketListViewModel): NormalTicketViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = SelectionQuantityStepperRowBinding.inflate(inflater, parent, false)
            return NormalTicketViewHolder(binding, listViewModel)
        }
    }

}
