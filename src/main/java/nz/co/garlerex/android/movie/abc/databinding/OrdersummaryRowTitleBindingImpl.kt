/*
 * Keeps the views of the order summary's heading row in step with a header model and a controller.
 * Setting either variable ORs its dirty bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears the flags under the lock and, if any were set, rewrites
 * every text and visibility from the model. The first pass, forced by invalidateAll, also attaches
 * the shared click callback to the close button, and a tap comes back through
 * _internalCallbackOnClick to the controller. Views are located once, at construction, from the
 * array that mapBindings builds.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout ordersummary_row_title: the order summary's heading: film, cinema and seats, with a button that closes the summary.
 * Dirty bits: 0x1 = model, 0x2 = controller; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class OrdersummaryRowTitleBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrdersummaryRowTitleBinding(bindingComponent, root, 0,
    bindings[4] as android.widget.TextView,
    bindings[2] as android.widget.ImageButton,
    bindings[3] as android.widget.TextView,
    bindings[5] as android.widget.TextView,
    bindings[1] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * Public entry point. mapBindings walks root and fills a six-slot array, with the root layout
     * at index 0 and the tagged children at 1 to 5. The private constructor then hands these to
     * the superclass in the order of its view parameters.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * A single callback object that reports source id 1, which _internalCallbackOnClick maps to
     * the controller's onCollapseDrawerClick.
     */
    private val mCallback1 = OnClickListener(this, 1)
    /**
     * Starts with every bit set until invalidateAll runs in init and replaces it with only the
     * full-rebind bit.
     */
    private var mDirtyFlags = -1L

    /**
     * Clears the view tags that mapBindings used to find each view, marks the root as belonging to
     * this binding, then schedules the first full bind.
     */
    init {
        mboundView0.tag = null
        ordersummaryTitle.tag = null
        ordersummaryClose.tag = null
        ordersummaryFilmTitle.tag = null
        ordersummaryCinema.tag = null
        ordersummarySeats.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigns rather than ORs, so any pending variable bits are folded into the full rebind,
        // which rewrites everything anyway.
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        // Any set bit, including the full-rebind bit left by init, means executeBindings still has
        // work to do.
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Generic setter keyed by BR id. It returns false for an id this layout does not declare, so
     * the caller can tell the variable was not taken. A non-null value of the wrong type fails the
     * cast with ClassCastException, while null passes through.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.model -> setModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelHeader?)
            BR.controller -> setController(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController?)
            else -> return false
        }
        return true
    }

    override fun setModel(model: nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryRowModelHeader?) {
        mModel = model
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, so a change made while a pass runs is kept for the next pass.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        // Listeners on the binding hear about the new model here, but requestRebind only schedules
        // the pass, so the views change later.
        notifyPropertyChanged(BR.model)
        super.requestRebind()
    }

    override fun setController(controller: nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryViewController?) {
        mController = controller
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.controller)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Each observed field gets a bit above the full-rebind bit: local field 0 maps to 0x8 and
        // field 1 to 0x10. Returning true tells the framework a rebind is needed.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter on another thread
            // either lands before this snapshot or leaves bits that trigger a new pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        val controller = mController
        // The listener is attached only on a full rebind, meaning the first pass or after
        // invalidateAll, because mCallback1 never changes.
        if (dirtyFlags and 0x4L != 0L) {
            ordersummaryClose.setOnClickListener(mCallback1)
        }
        // There are no per-field checks: any dirty bit rewrites all five views from the current
        // model.
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(ordersummaryTitle, model?.title)
            TextViewBindingAdapter.setText(ordersummaryFilmTitle, model?.filmTitle)
            // With a null model every optional line is hidden. For example, setModel(null) leaves
            // only the title view visible, with its text set to null.
            ordersummaryFilmTitle.visibility = model?.filmTitleVisibility ?: View.GONE
            TextViewBindingAdapter.setText(ordersummaryCinema, model?.cinema)
            ordersummaryCinema.visibility = model?.cinemaVisibility ?: View.GONE
            TextViewBindingAdapter.setText(ordersummarySeats, model?.seats)
            ordersummarySeats.visibility = model?.seatsVisibility ?: View.GONE
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val model = mModel
        val controller = mController
        when (sourceId) {
            // A null controller makes the tap do nothing.
            1 -> controller?.onCollapseDrawerClick()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
