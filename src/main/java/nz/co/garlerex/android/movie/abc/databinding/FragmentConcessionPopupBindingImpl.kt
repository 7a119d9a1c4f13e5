/*
 * Turns the concession detail view model into the state of the popup views. setViewModel, and
 * changes in any watched observable, set bits in mDirtyFlags and ask for a rebind. executeBindings
 * then takes those bits, moves its listeners onto the model's current observables and rewrites
 * every bound view. The included badge binding is owned as a child: invalidation, pending checks,
 * the lifecycle owner and its binding pass are all forwarded to it. A tap on the commit button
 * comes back through OnClickListener.Listener into _internalCallbackOnClick.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout fragment_concession_popup: a food or drink item's details: image, options and the add or update button.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentConcessionPopupBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentConcessionPopupBinding(bindingComponent, root, 10,
    bindings[10] as com.google.android.material.appbar.AppBarLayout,
    bindings[9] as nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding,
    bindings[1] as com.google.android.material.appbar.CollapsingToolbarLayout,
    bindings[7] as android.widget.Button,
    bindings[4] as android.widget.TextView,
    bindings[3] as android.widget.TextView,
    bindings[2] as android.widget.ImageView,
    bindings[8] as android.widget.ProgressBar,
    bindings[5] as android.widget.TextView,
    bindings[6] as android.widget.TextView,
    bindings[12] as androidx.recyclerview.widget.RecyclerView,
    bindings[11] as androidx.appcompat.widget.Toolbar,
    bindings[13] as android.widget.LinearLayout
), OnClickListener.Listener {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.coordinatorlayout.widget.CoordinatorLayout
    /**
     * One click listener that reports source id 1, so the commit handler reads the model at the
     * moment of the tap rather than when the listener was set.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        // Clears the tags that mapBindings used to find these views, leaving the tags free for
        // other uses.
        mboundView0.tag = null
        collapsingToolbar.tag = null
        concessionPopupImage.tag = null
        concessionPopupDiscount.tag = null
        concessionPopupDescription.tag = null
        concessionPopupSaving.tag = null
        concessionPopupTotal.tag = null
        concessionPopupCommit.tag = null
        concessionPopupProgress.tag = null
        // Registers the badge as a child binding so its work runs together with this one.
        setContainedBinding(badge)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Sets only the full-rebind bit. The badge keeps its own flags, so it is invalidated
        // separately.
        synchronized(this) { mDirtyFlags = 0x2L }
        badge.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Pending work in the badge also counts as pending work for the popup.
        return badge.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.concessions.details.IConcessionDetailViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.concessions.details.IConcessionDetailViewModel?) {
        mViewModel = viewModel
        // Bit 0x1 marks that the model was replaced, although executeBindings rebinds on any
        // non-zero flag.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The badge gets the same owner, so its lifecycle-aware observers follow this binding's
        // lifecycle.
        badge.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field bits start at 0x4, above the model bit and the full-rebind bit. For example, the
        // badge at id 0 sets 0x4, loading at id 4 sets 0x40, and description at id 9 sets 0x800.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Reads the model once, so the whole pass works on one instance.
        val viewModel = mViewModel
        // Each call moves the listener for a local id onto the current observable. A null, as when
        // the model or a sub-model is missing, drops that registration.
        updateRegistration(0, badge)
        updateRegistration(1, viewModel?.headerModel?.title)
        updateRegistration(2, viewModel?.headerModel?.imageUrl)
        updateRegistration(3, viewModel?.headerModel?.discountBadgeText)
        updateRegistration(4, viewModel?.loading)
        updateRegistration(5, viewModel?.footerModel?.commitButtonLabel)
        updateRegistration(6, viewModel?.footerModel?.commitAllowed)
        updateRegistration(7, viewModel?.footerModel?.totalPrice)
        updateRegistration(8, viewModel?.footerModel?.totalSaving)
        updateRegistration(9, viewModel?.footerModel?.description)
        // The listener object never changes, so it is attached only on a full rebind.
        if (dirtyFlags and 0x2L != 0L) {
            concessionPopupCommit.setOnClickListener(mCallback1)
        }
        // Any set bit rewrites every view below, so a change in loading alone also reapplies the
        // title and the image.
        if (dirtyFlags != 0L) {
            collapsingToolbar.title = viewModel?.headerModel?.title?.get()
            Bindings.loadImage(concessionPopupImage, viewModel?.headerModel?.imageUrl?.get(), null, null, R.attr.concessionDefaultImage, null, R.attr.concessionDefaultImage, null, 0)
            TextViewBindingAdapter.setText(concessionPopupDiscount, viewModel?.headerModel?.discountBadgeText?.get())
            // The discount badge shows only for non-empty text. A null model, a null text or an
            // empty string all hide it.
            Bindings.bindVisibility(concessionPopupDiscount, !viewModel?.headerModel?.discountBadgeText?.get().isNullOrEmpty())
            Bindings.bindVisibility(concessionPopupProgress, viewModel?.loading?.get() == true)
            TextViewBindingAdapter.setText(concessionPopupCommit, viewModel?.footerModel?.commitButtonLabel?.get())
            // The button is enabled only when commitAllowed is true and loading is not true. For
            // example, allowed with loading true still gives a disabled button.
            concessionPopupCommit.isEnabled = viewModel?.footerModel?.commitAllowed?.get() == true && viewModel.loading.get() != true
            TextViewBindingAdapter.setText(concessionPopupTotal, viewModel?.footerModel?.totalPrice?.get())
            TextViewBindingAdapter.setText(concessionPopupSaving, viewModel?.footerModel?.totalSaving?.get())
            TextViewBindingAdapter.setText(concessionPopupDescription, viewModel?.footerModel?.description?.get())
            Bindings.bindVisibility(concessionPopupDescription, !viewModel?.footerModel?.description?.get().isNullOrEmpty())
        }
        // Runs the badge's pending bindings after this layout's own views are set.
        executeBindingsOn(badge)
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        // Uses the model that is current at tap time. With no model, the tap does nothing.
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.footerModel?.commit()
        }
    }

    companion object {
        /**
         * Fourteen is the slot count. The badge layout is included inside slot 1, the collapsing
         * toolbar, and its binding lands in slot 9.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(14).apply {
            setIncludes(1, arrayOf("layout_badge"), intArrayOf(9), intArrayOf(R.layout.layout_badge))
        }
        /**
         * Lists views that carry no binding expressions but are still kept by id, in slots 10 to
         * 13.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.appbar, 10)
            put(R.id.toolbar, 11)
            put(R.id.list, 12)
            put(R.id.total_layout, 13)
        }
    }
}
