/*
 * Shows or hides a retry panel and routes taps on its button to the view model. setVisible and
 * setViewModel set bits 0x1 and 0x2 and request a rebind. executeBindings applies visibility
 * whenever any bit is pending, but attaches the click listener only on a full rebind. A tap
 * reaches _internalCallbackOnClick, which reads the view model at tap time, so the most recently
 * set model is the one called.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener

/**
 * Binds layout form_retry: the message that a member form could not be loaded, with a retry button.
 * Dirty bits: 0x1 = visible, 0x2 = viewModel; 0x4 = full rebind; the bits above it = observed fields that changed.
 */
class FormRetryBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FormRetryBinding(bindingComponent, root, 0,
    bindings[1] as android.widget.Button
), OnClickListener.Listener {

    /**
     * The array has two slots: 0 is the root LinearLayout and 1 is the button.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * The 1 given here is the sourceId that _internalCallbackOnClick matches before it calls
     * loadForm.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        formRetryButton.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Full rebind sits at 0x4 here because the two variables take 0x1 and 0x2.
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Accepts either variable by its BR id. Any other id returns false and leaves the
            // flags untouched.
            BR.visible -> setVisible(variable as Boolean?)
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel?)
            else -> return false
        }
        return true
    }

    override fun setVisible(visible: Boolean?) {
        mVisible = visible
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.visible)
        super.requestRebind()
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Shifting from 0x8 keeps observed-field bits clear of the three bits below. For example,
        // local field 0 would set 0x8 and field 1 would set 0x10.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x8L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val visible = mVisible
        val viewModel = mViewModel
        // The listener stays the same for the binding's lifetime, so it is set only on a full
        // rebind. A later setVisible sets only 0x1, which repaints visibility without touching the
        // listener.
        if (dirtyFlags and 0x4L != 0L) {
            formRetryButton.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // visible == true turns null into false, so a null or false value passes false and
            // only true passes true.
            Bindings.bindVisibility(mboundView0, visible == true)
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val visible = mVisible
        val viewModel = mViewModel
        when (sourceId) {
            // With no view model set, the tap is ignored.
            1 -> viewModel?.loadForm()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
