/*
 * Binds the voucher entry row of the ticket list: a barcode field, a pin field, scan and increment
 * buttons, a progress indicator and a nested list of vouchers already added. Any edit to either
 * field sends both values together to TicketListViewModel. submit(), which the keyboard's Go key
 * also calls, passes them to requestVoucher. Each bind copies the row item's pin flag, length
 * limits, text and form state into the views, rebuilds the nested adapter from the item's selected
 * vouchers, and then acts on its focus request. A tap to remove a nested voucher goes back to the
 * same view model by ticket id.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import nz.co.garlerex.android.movie.abc.databinding.ListTicketVoucherItemBinding
import nz.co.garlerex.android.movie.abc.databinding.ViewTicketVoucherEntryBinding
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListItemVoucherEntryForm
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListVoucherItem
import nz.co.garlerex.android.movie.abc.feature.ticketlist.VoucherAddedListener
import nz.co.garlerex.android.movie.abc.feature.ticketlist.VoucherFocusRequest
import nz.co.garlerex.android.movie.abc.feature.ticketlist.VoucherFormState
import nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.VoucherTicketModel
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap
import nz.co.garlerex.android.movie.abc.utils.KeyboardUtils
import nz.co.garlerex.android.movie.abc.utils.exhaustive
import nz.co.garlerex.android.movie.abc.utils.onChanged

class VoucherInputViewHolder private constructor(private val binding: ViewTicketVoucherEntryBinding,
                                                 private val listViewModel: TicketListViewModel,
                                                 private val voucherAddedListener: VoucherAddedListener) :
		RecyclerView.ViewHolder(binding.root) {

	/**
	 * Inflates without attaching to the parent, since RecyclerView attaches item views itself, and
	 * then hands the binding to the private constructor.
	 */
	companion object {
		fun create(parent: ViewGroup,
		           listViewModel: TicketListViewModel,
		           voucherAddedListener: VoucherAddedListener): VoucherInputViewHolder {
			val binding = ViewTicketVoucherEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			return VoucherInputViewHolder(binding, listViewModel, voucherAddedListener)
		}
	}

	/**
	 * Last item passed to bind. It is null until the first bind, and the nested holders check it
	 * before removing a voucher.
	 */
	private var item: TicketListItemVoucherEntryForm? = null

	/**
	 * These observables are read by the layout through binding.viewHolder. pinRequired comes from
	 * the item, while progressEnabled and addButtonEnabled are set only by setVoucherFormState.
	 */
	val pinRequired = ObservableBoolean(false)

	val barcode = ObservableField("")

	val pin = ObservableField("")

	val progressEnabled = ObservableBoolean(false)

	val addButtonEnabled = ObservableBoolean(false)

	// Submits the voucher when the keyboard's "Go" action is pressed
	private val editorListener = TextView.OnEditorActionListener { view, actionId, event ->
		if (actionId == EditorInfo.IME_ACTION_GO) {
			// The keyboard is hidden first, and only when the view is non-null. Then the current
			// barcode and pin are submitted.
			view?.let { KeyboardUtils.hideKeyboard(it) }
			submit()
			// Returning true consumes the Go action. Every other action returns false and is left
			// to the field's default handling.
			true
		} else false
	}

	init {
		// A change to either field sends both current values, so the view model gets the barcode
		// and pin as a pair. A null field is sent as an empty string.
		barcode.onChanged {
			listViewModel.updateVoucherBarcodeFromInput(barcode.get() ?: "", pin.get() ?: "")
		}

		pin.onChanged {
			listViewModel.updateVoucherBarcodeFromInput(barcode.get() ?: "", pin.get() ?: "")
		}

		// Both fields share one listener, so Go in either one submits the whole form.
		binding.pin.setOnEditorActionListener(editorListener)
		binding.barcode.setOnEditorActionListener(editorListener)
		binding.viewModel = listViewModel
		binding.viewHolder = this
	}

	/**
	 * Maps a form state onto button visibility, field enablement and the observables. For example,
	 * ADD_DISABLED keeps both fields editable and the scan and increment buttons visible, but
	 * disables the add button and the increment button.
	 */
	private fun setVoucherFormState(state: VoucherFormState) {
		when (state) {
			VoucherFormState.ENABLED -> {
				addButtonEnabled.set(true)
				binding.scanButton.isVisible = true
				binding.incrementButton.isVisible = true
				binding.progress.isVisible = false
			}

			VoucherFormState.FORM_DISABLED -> {
				addButtonEnabled.set(false)
				binding.incrementButton.isVisible = true
				binding.scanButton.isVisible = false
				binding.progress.isVisible = false
			}

			VoucherFormState.ADD_DISABLED -> {
				addButtonEnabled.set(false)
				binding.incrementButton.isVisible = true
				binding.scanButton.isVisible = true
				binding.progress.isVisible = false
			}

			VoucherFormState.LOADING -> {
				addButtonEnabled.set(false)
				binding.scanButton.isVisible = false
				binding.incrementButton.isVisible = false
				binding.progress.isVisible = true
			}
		}.exhaustive

		// The fields accept input and focus only in ENABLED and ADD_DISABLED. FORM_DISABLED and
		// LOADING lock them.
		binding.barcode.isEnabled = state == VoucherFormState.ENABLED || state == VoucherFormState.ADD_DISABLED
		binding.barcode.isFocusable = state == VoucherFormState.ENABLED || state == VoucherFormState.ADD_DISABLED
		binding.barcode.isFocusableInTouchMode = state == VoucherFormState.ENABLED || state == VoucherFormState.ADD_DISABLED
		binding.pin.isEnabled = state == VoucherFormState.ENABLED || state == VoucherFormState.ADD_DISABLED
		binding.pin.isFocusable = state == VoucherFormState.ENABLED || state == VoucherFormState.ADD_DISABLED
		binding.pin.isFocusableInTouchMode = state == VoucherFormState.ENABLED || state == VoucherFormState.ADD_DISABLED
		// Unlike the fields, the increment button is enabled only in ENABLED.
		binding.incrementButton.isEnabled = state == VoucherFormState.ENABLED
		progressEnabled.set(state == VoucherFormState.LOADING)

		// Only FORM_DISABLED clears the entered barcode and pin. LOADING keeps them.
		if (state == VoucherFormState.FORM_DISABLED) {
			barcode.set("")
			pin.set("")
		}
	}

	/**
	 * Everything except the length filters is taken from the item, so a recycled holder shows only
	 * the new item's state.
	 */
	fun bind(item: TicketListItemVoucherEntryForm) {
		this.item = item

		pinRequired.set(item.pinRequired)

		// A limit of zero or less sets no new filter, and any filters already on the field stay in
		// place.
		if (item.maximumBarcodeLength > 0) {
			binding.barcode.filters = arrayOf(
					InputFilter.LengthFilter(item.maximumBarcodeLength)
			)
		}

		if (item.maximumPinLength > 0) {
			binding.pin.filters = arrayOf(
					InputFilter.LengthFilter(item.maximumPinLength)
			)
		}

		// The text is copied before the form state is applied, so a FORM_DISABLED item still ends
		// with both fields cleared.
		barcode.set(item.barcode)
		pin.set(item.pin)

		setVoucherFormState(item.formState)

		// A fresh adapter is built on every bind and reads the bound item's selectedVouchers on
		// each call. For example, two selected vouchers give two nested rows.
		binding.list.adapter = object : RecyclerView.Adapter<VoucherItemViewHolder>() {
			override fun getItemCount(): Int {
				return item.selectedVouchers.size
			}

			override fun onBindViewHolder(holder: VoucherItemViewHolder, position: Int) {
				holder.bind(item.selectedVouchers[position])
			}

			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherItemViewHolder {
				val binding = ListTicketVoucherItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
				return VoucherItemViewHolder(binding)
			}
		}

		// The focus request is handled last, after the state and adapter are set. VOUCHER notifies
		// the listener instead of focusing a field, and null leaves focus unchanged.
		when (item.focusRequest) {
			VoucherFocusRequest.PIN -> binding.pin.requestFocus()
			VoucherFocusRequest.BARCODE -> binding.barcode.requestFocus()
			VoucherFocusRequest.VOUCHER -> voucherAddedListener.onVoucherAdded()
			null -> {
			}
		}
	}

	fun submit() {
		// If barcode holds null, nothing is sent. The pin is passed as it is, possibly null.
		listViewModel.requestVoucher(barcode.get() ?: return, pin.get())
	}

	/**
	 * This holder is inner so remove can read the outer item and listViewModel. Each nested row
	 * registers itself as the remove-tap handler in init.
	 */
	inner class VoucherItemViewHolder(private val binding: ListTicketVoucherItemBinding) : RecyclerView.ViewHolder(binding.root),
			IOnTicketRemoveTap {

		init {
			binding.onTicketRemoveTap = this
		}

		/**
		 * Set in bind and read by remove, so bind must run before any remove tap.
		 */
		private lateinit var listVoucherItem: TicketListVoucherItem

		fun bind(voucherItem: TicketListVoucherItem) {
			// A missing ticket type description becomes an empty string. Pending bindings run at
			// once rather than on the next frame.
			binding.model = VoucherTicketModel(
					voucherItem.ticket.type.description ?: "", voucherItem.barcode,
					voucherItem.price, voucherItem.ticket
					)
			binding.executePendingBindings()
			listVoucherItem = voucherItem
		}

		override fun remove() {
			// Nothing is removed while the outer holder has not been bound.
			if (item != null) {
				listViewModel.removeVoucher(listVoucherItem.ticket.id)
			}
		}
	}
}
