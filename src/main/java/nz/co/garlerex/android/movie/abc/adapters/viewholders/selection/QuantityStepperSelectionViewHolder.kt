/*
 * Quantity stepper row that animates its quantity label and decrement button in and out as the
 * row's quantity crosses zero. The holder binds the row view model and hands it to a decorator,
 * which subscribes to the view model's quantity and slides and fades the two views. The
 * subscription is dropped when the row leaves the window and rebuilt when it returns or is bound
 * again. Every attach first resets the decorator, so rebinding never stacks subscriptions.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders.selection

import io.reactivex.disposables.CompositeDisposable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator

import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.databinding.SelectionQuantityStepperRowBinding
import nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.utils.toRx


open class QuantityStepperSelectionViewHolder(val binding: SelectionQuantityStepperRowBinding) :
    RecyclerView.ViewHolder(binding.root) {

    class QuantityStepperSelectionDecorator(
        private val quantityView: View,
        private val decrementView: View
    ) {
        private var persistentQuantity = false
        private var disposable: CompositeDisposable? = null
        private var quantity: Int? = null

        private fun animateVisibility(visible: Boolean) {
            // Offsets are measured from the views' rest positions. For example, with a 40px label
            // and a 48px button, the label slides from 40 and the button from 88, or the button
            // slides from 48 when the label is persistent.
            val initialQtyOffset = if (persistentQuantity) {
                0
            } else {
                quantityView.width
            }.toFloat()
            // A persistent quantity stays in place; only the decrement button slides
            if (!persistentQuantity) animateVisiblity(quantityView, visible, initialQtyOffset)
            animateVisiblity(decrementView, visible, initialQtyOffset + decrementView.width)
        }

        private fun animateVisiblity(view: View, visible: Boolean, offset: Float) {
            // A view being shown while resting at zero is first moved to its offset and made
            // transparent, so the animation starts off to the side.
            if (visible && view.translationX == 0.0f) {
                view.translationX = offset
                view.alpha = 0f
            }

            view.animate()
                .translationX(if (visible) 0.0f else offset)
                .alpha(if (visible) 1.0f else 0.0f)
                .withStartAction {
                    if (visible) {
                        view.visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    if (!visible) {
                        view.visibility = View.GONE
                    }
                }.apply {
                    if (visible) interpolator = OvershootInterpolator(2.5f)
                }
        }

        private fun onQuantityChanged(newQuantity: Int) {
            // Animates only when the quantity reaches zero or leaves it, treating null as zero.
            // For example, 2 to 3 changes nothing, 0 to 1 shows the views, and 3 to 0 hides them.
            if (newQuantity == 0) {
                animateVisibility(false)
            } else if ((quantity ?: 0) == 0) {
                animateVisibility(true)
            }
            quantity = newQuantity
        }

        private fun reset() {
            quantity = null
            disposable?.dispose()
            // A disposed CompositeDisposable disposes anything added later, so a fresh one is
            // needed for the next attach.
            disposable = CompositeDisposable()
        }

        fun attach(viewModel: IQuantityStepperSelectionRowViewModel<*>?) {
            reset()
            viewModel?.let {
                persistentQuantity = it.isParentSelection.get()

                disposable?.add(it.quantity.toRx().subscribe { _ ->
                    onQuantityChanged(it.quantity.get())
                })

                // Still null only if the subscription did not call onQuantityChanged right away.
                // In that case visibility is set without animation, and the label stays shown at
                // zero when the quantity is persistent.
                if (quantity == null) {
                    quantity = it.quantity.get()
                    decrementView.visibility = if (quantity!! > 0) View.VISIBLE else View.GONE
                    quantityView.visibility = if (quantity!! > 0 || persistentQuantity) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }

        fun detach() {
            reset()
        }
    }


    val decorator by lazy {
        QuantityStepperSelectionDecorator(
            binding.quantity,
            binding.decrementButton
        )
    }

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            decorator.attach(binding.viewModel as IQuantityStepperSelectionRowViewModel<*>)
        }

        override fun onViewDetachedFromWindow(view: View) {
            decorator.detach()
        }
    }

    init {
        binding.root.addOnAttachStateChangeListener(attachStateListener)
    }

    fun bind(viewModel: IQuantityStepperSelectionRowViewModel<out Any>) {
        // Attached before the binding runs so the starting visibility comes from the new view
        // model.
        decorator.attach(viewModel)

        binding.viewModel = viewModel
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): QuantityStepperSelectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = SelectionQuantityStepperRowBinding.inflate(layoutInflater, parent, false)
            return QuantityStepperSelectionViewHolder(binding)
        }
    }
}
