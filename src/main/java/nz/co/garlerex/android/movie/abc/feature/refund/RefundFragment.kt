/*
 * Shows the refund methods for one booking and closes the host activity when the refund finishes.
 * onCreate gets RefundViewModel from the cached factory and configures it with the id from the
 * arguments, and the inflated view binds to that model. Between onStart and onStop, two
 * subscriptions run: one feeds refundMethods into the list adapter and one reacts to formState. A
 * formState of 4 locks window touch, 5 sets RESULT_OK and finishes, and any other value unlocks
 * touch. The nested adapter chooses a row layout from the interface each payment option
 * implements.
 */
package nz.co.garlerex.android.movie.abc.feature.refund

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.base.ItemViewHolder
import nz.co.garlerex.android.movie.abc.databinding.FragmentRefundBinding
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IGiftCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ILoyaltyPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.IPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.utils.StatefulProgressButtonUtils
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.plusAssign
import nz.co.garlerex.android.movie.abc.utils.toRx
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable

class RefundFragment : Fragment() {

    companion object {
        private const val ARG_BOOKING_ID = "arg-booking-id"

        /**
         * Keeping the id in arguments lets it survive fragment recreation; onCreate reads it back
         * under the same key.
         */
        fun newInstance(bookingId: String) = RefundFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_BOOKING_ID, bookingId)
            }
        }
    }

    private lateinit var binding: FragmentRefundBinding

    /**
     * A new container is made in each onStart and disposed in onStop, so the subscriptions live
     * only while the fragment is started.
     */
    private var disposables: CompositeDisposable? = null

    private lateinit var refundViewModel: RefundViewModel

    /**
     * Made once per fragment and attached to each new view in onViewCreated, so the last list it
     * received is kept across view rebuilds.
     */
    private val adapter = RefundMethodListAdapter()

    class RefundMethodListAdapter  : RecyclerView.Adapter<ViewHolder>() {

        companion object {
            private const val TYPE_CREDIT_CARD = 1
            private const val TYPE_GIFT_CARD = 2
            private const val TYPE_LOYALTY_POINTS = 3
        }

        private val items = ArrayList<IPaymentOptionViewModel>()

        override fun getItemCount(): Int = items.size

        // Checks run top to bottom, so an item matching more than one interface gets the first
        // type listed; any item matching none of them throws.
        override fun getItemViewType(position: Int): Int =
            when(items[position]) {
                is ISavedCardPaymentOptionViewModel -> TYPE_CREDIT_CARD
                is IGiftCardPaymentOptionViewModel -> TYPE_GIFT_CARD
                is ILoyaltyPaymentOptionViewModel -> TYPE_LOYALTY_POINTS
                else -> throw IllegalArgumentException("Unsupported item: ${items[position]} at position $position")
            }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            if (viewHolder is ItemViewHolder<*>) {
                viewHolder.bind(items[position])
            }
        }

        // The view type codes here must match the ones returned by getItemViewType; an unknown
        // code throws.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            when(viewType) {
                TYPE_CREDIT_CARD -> ItemViewHolder.create(parent, R.layout.list_item_payment_saved_card, viewType)
                TYPE_GIFT_CARD -> ItemViewHolder.create(parent, R.layout.list_item_payment_gift_card, viewType)
                TYPE_LOYALTY_POINTS -> ItemViewHolder.create(parent, R.layout.list_item_payment_loyalty_points, viewType)
                else -> throw IllegalArgumentException("Unsupported item type: $viewType")
            }

        // Replaces the whole list and redraws every row; an empty list clears the screen.
        fun setItems(newItems: List<IPaymentOptionViewModel>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    /**
     * For example, 4 leads to refreshProgressState(true), which calls
     * setWindowTouchEnabled(activity, false); 5 skips the progress update and closes with success.
     */
    private fun onFormStateChanged(formState: Int): Unit =
        when (formState) {
            // refund in progress
            4 -> refreshProgressState(true)
            // refund completed
            5 -> onRefundEnded(true)
            else -> refreshProgressState(false)
        }

    private fun onRefundEnded(success: Boolean) {
        // With no attached activity, nothing happens.
        activity?.apply {
            setResult(if(success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun refreshProgressState(visible: Boolean) =
        StatefulProgressButtonUtils.setWindowTouchEnabled(activity, !visible)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookingId = arguments?.getString(ARG_BOOKING_ID)
        // Without an id, the screen closes with RESULT_CANCELED and no view model is created.
        if(bookingId == null) {
            onRefundEnded(false)
        } else {
            refundViewModel =
                try {
                    // The provider scopes the model to this fragment, so the same instance is
                    // reused across configuration changes, and configure runs again on every
                    // onCreate.
                    ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory).get(RefundViewModel::class.java as Class<ViewModel>) as RefundViewModel
                } catch (e: Exception) {
                    Timber.e(e)
                    throw RuntimeException("Can not instantiate view model: ${RefundViewModel::class.java}")
            }
            refundViewModel.configure(bookingId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_refund, container, false)
        binding.viewModel = refundViewModel
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val disposables = CompositeDisposable()
        this.disposables = disposables

        disposables += refundViewModel.refundMethods.toRx()
            .subscribe { list -> adapter.setItems(list) }

        disposables += refundViewModel.toRx(BR.formState) { refundViewModel.formState }
            .doOnSubscribe { onFormStateChanged(refundViewModel.formState) }
            .subscribe { formState -> onFormStateChanged(formState) }
    }

    override fun onStop() {
        super.onStop()

        // A disposed CompositeDisposable also disposes anything added later, which is why onStart
        // builds a new one instead of reusing this one.
        disposables?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached here because binding is only set once the view has been
        // inflated.
        binding.paymentMethods.adapter = adapter
    }
}
