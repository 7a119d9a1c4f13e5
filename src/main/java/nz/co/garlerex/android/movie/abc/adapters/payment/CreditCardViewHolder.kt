/*
 * Binds a credit card payment option row and, through CreditCardDecorator, expands the card
 * details shortly after the option becomes selected. bind gives the model to both the layout
 * binding and the decorator. The decorator's viewModel setter subscribes to optionIsSelected. That
 * subscription is disposed when the row detaches from the window and rebuilt when it reattaches.
 * The factory also moves the keyboard's Next action from the cardholder field to the zip field.
 */
package nz.co.garlerex.android.movie.abc.adapters.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.CompositeDisposable

import nz.co.garlerex.android.movie.abc.databinding.ListItemPaymentCreditCardBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ICreditCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.utils.toRx

class CreditCardViewHolder private constructor(val binding: ListItemPaymentCreditCardBinding)
    : RecyclerView.ViewHolder(binding.root) {
    /**
     * Created once per holder and registered on the row's root view, so a recycled holder reuses
     * it through bind.
     */
    private val decorator = CreditCardDecorator(binding)

    fun bind(vm: ICreditCardPaymentOptionViewModel) {
        binding.viewModel = vm
        decorator.viewModel = vm
        binding.executePendingBindings()
    }

    class CreditCardDecorator(private val binding: ListItemPaymentCreditCardBinding) : View.OnAttachStateChangeListener {
        private var disposable: CompositeDisposable? = null
        /**
         * Captured only in setup. Emissions are compared with it, so a row bound while already
         * selected does not expand its details.
         */
        private var isSelected = false

        var viewModel: ICreditCardPaymentOptionViewModel? = null
            set(value) {
                field = value
                setup()
            }

        init {
            binding.root.addOnAttachStateChangeListener(this)
        }

        private fun reset() {
            disposable?.dispose()
        }

        private fun setup() {
            val vm = viewModel
            if (vm != null) {
                // The previous CompositeDisposable is disposed before being replaced.
                reset()
                disposable = CompositeDisposable()
                isSelected = vm.optionIsSelected.get()
                disposable?.add(vm.optionIsSelected.toRx()
                        .subscribe { state ->
                            if (!isSelected && state) {
                                // Example: the row is bound while unselected, then the user picks
                                // this option. state arrives true, and showDetails runs 100 ms
                                // later via the row's message queue.
                                binding.root.postDelayed({ binding.cardDetails.showDetails() }, 100)
                            }
                        })
            } else {
                reset()
            }
        }
        
        override fun onViewDetachedFromWindow(view: View) {
            reset()
        }

        override fun onViewAttachedToWindow(view: View) {
            // The check is true when there is no subscription yet (null) or it was disposed on
            // detach, so setup rebuilds it. A live subscription is kept.
            if (disposable?.isDisposed != false) {
                setup()
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): CreditCardViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemPaymentCreditCardBinding.inflate(layoutInflater, parent, false)
            binding.cardholderInput.setOnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (binding.zipInput.isFocusable) {
                        binding.zipInput.requestFocus()
                    }
                    // The action is consumed even when the zip field is not focusable, so the
                    // default next-focus move does not happen.
                    true
                } else {
                    false
                }
            }
            return CreditCardViewHolder(binding)
        }
    }
}
