/*
 * Shows the member's saved cards in a RecyclerView that is fed from the view model's observable
 * item list. onCreate takes the view model from a cached factory and registers it as a lifecycle
 * observer. onCreateView inflates the binding, and onViewCreated wires it to the view model and
 * the adapter. Each onStart copies the current items into the adapter and subscribes to later
 * changes, and onStop disposes that subscription, so updates reach the list only while the
 * fragment is started.
 */
package nz.co.garlerex.android.movie.abc.feature.wallet

import androidx.lifecycle.ViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.base.ItemViewHolder
import nz.co.garlerex.android.movie.abc.databinding.FragmentCardWalletBinding
import nz.co.garlerex.android.movie.abc.feature.actionbar.setupActionBar
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options.ISavedCardPaymentOptionViewModel
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils
import nz.co.garlerex.android.movie.abc.utils.toRx

import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class CardWalletFragment : Fragment() {

    private lateinit var viewModel: CardWalletViewModel
    private lateinit var binding: FragmentCardWalletBinding
    /**
     * Created with the fragment rather than the view, so the same adapter is attached to each new
     * view in onViewCreated.
     */
    private val adapter = Adapter()
    /**
     * Non-null only between onStart and onStop.
     */
    private var disposables: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any failure to build the view model is logged, then rethrown as a RuntimeException
        // naming the class, so the fragment never runs without one.
        viewModel = try {
            ViewModelProviders.of(this, ViewModelUtils.cachedViewModelFactory)
                .get(CardWalletViewModel::class.java as Class<ViewModel>) as CardWalletViewModel
        } catch (e: Exception) {
            Timber.e(e)
            throw RuntimeException("Can not instantiate view model: " + CardWalletViewModel::class.java.simpleName)
        }
        // Lets the view model receive this fragment's lifecycle events, so its ON_START load runs
        // each time the fragment starts.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentCardWalletBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onResume() {
        super.onResume()
        (requireNotNull(activity) as AppCompatActivity).setupActionBar(binding.actionBar.toolbar)
        binding.actionBar.toolbar.setTitle(R.string.menu_heading_card_wallet)
    }

    override fun onStart() {
        super.onStart()

        // Copies the items already present, so the list is filled without waiting on the
        // subscription below.
        adapter.setItems(viewModel.items)
        adapter.notifyDataSetChanged()

        disposables = CompositeDisposable().apply {
            // Later emissions replace the adapter's items and notify the adapter of the change.
            add(viewModel.items.toRx().subscribe(Consumer {
                adapter.setItems(it)
                adapter.notifyDataSetChanged()
            }))
        }
    }

    override fun onStop() {
        super.onStop()
        // Nulling after dispose makes the next onStart build a fresh CompositeDisposable, because
        // a disposed one immediately disposes anything added to it.
        disposables?.dispose()
        disposables = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        binding.list.adapter = adapter
    }

    /**
     * Keeps its own copy of the items, so a change to the source list shows only after setItems
     * plus a notify call.
     */
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items: MutableList<ISavedCardPaymentOptionViewModel> = mutableListOf()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders that are not ItemViewHolder are left unbound.
            if (holder is ItemViewHolder<*>) {
                holder.bind(items[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is always the default 0 here, because getItemViewType is not overridden.
            return ItemViewHolder.create(parent, R.layout.list_item_payment_saved_card, viewType)
        }

        fun setItems(newItems: List<ISavedCardPaymentOptionViewModel>) {
            items.clear()
            items.addAll(newItems)
        }
    }
}
