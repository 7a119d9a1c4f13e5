/*
 * Renders a deal view model into a card whose title, details, image, progress indicator and
 * selected marker follow six observable properties, and forwards a tap on the card to
 * requestDetail(). Each executeBindings registers those properties as observed objects 0 to 5, so
 * a change to any one sets its dirty bit and schedules another pass that rewrites every view. The
 * card is enabled and fully opaque only while isAvailable is true; otherwise it is disabled and
 * drawn at half alpha. The click listener is attached on a full rebind and routes through
 * mCallback1 into _internalCallbackOnClick.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout list_item_deal: a suggested deal; tapping it opens the deal's details.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemDealBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemDealBinding(bindingComponent, root, 6,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.ImageView,
    bindings[4] as android.widget.ProgressBar,
    bindings[5] as android.widget.ImageView,
    bindings[2] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * Six slots from layout tags: 0 is the card, 1 the image, 2 the title, 3 the details, 4 the
     * progress bar and 5 the selected marker.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    /**
     * Id 1 is the value _internalCallbackOnClick matches.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        dealImage.tag = null
        dealTitle.tag = null
        dealDetails.tag = null
        dealProgress.tag = null
        dealSelected.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // The full-rebind bit is 0x2 because viewModel holds 0x1.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.deals.selection.DealListItemViewModel?) {
        mViewModel = viewModel
        // The OR keeps a pending full rebind, which is the pass that attaches the card's listener.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: loading is object 4, so a change to it sets 0x4 shl 4 = 0x40; hasSelections,
        // object 5, sets 0x80.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // The slot order here fixes each property's dirty bit; a null model registers null in
        // every slot, which drops the listeners on the previous model.
        updateRegistration(0, viewModel?.title)
        updateRegistration(1, viewModel?.details)
        updateRegistration(2, viewModel?.imageUrl)
        updateRegistration(3, viewModel?.isAvailable)
        updateRegistration(4, viewModel?.loading)
        updateRegistration(5, viewModel?.hasSelections)
        // Only a full rebind attaches the card's listener.
        if (dirtyFlags and 0x2L != 0L) {
            mboundView0.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // get() reads each property's current value; a null model gives null texts.
            TextViewBindingAdapter.setText(dealTitle, viewModel?.title?.get())
            TextViewBindingAdapter.setText(dealDetails, viewModel?.details?.get())
            // The default concession drawable is resolved from the image view's own context on
            // each pass and handed to loadImage together with R.attr.concessionDefaultImage; the
            // remaining arguments are null or 0.
            Bindings.loadImage(dealImage, viewModel?.imageUrl?.get(), null, androidx.appcompat.content.res.AppCompatResources.getDrawable(dealImage.context, R.drawable.concession_default_light), 0, null, R.attr.concessionDefaultImage, null, 0)
            // Example: isAvailable null or false gives enabled false and alpha 0.5, so the card is
            // dimmed and a disabled card does not deliver clicks.
            mboundView0.isEnabled = viewModel?.isAvailable?.get() == true
            mboundView0.alpha = if (viewModel?.isAvailable?.get() == true) 1.0f else 0.5f
            // Both indicators get true only when their flag is exactly true; null counts as false.
            Bindings.bindVisibility(dealProgress, viewModel?.loading?.get() == true)
            Bindings.bindVisibility(dealSelected, viewModel?.hasSelections?.get() == true)
        }
    }

    /**
     * Reads the model at tap time; with no model set, the tap is ignored.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.requestDetail()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
