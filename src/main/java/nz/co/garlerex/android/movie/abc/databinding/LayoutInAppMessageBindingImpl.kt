/*
 * Shows one IInAppMessageViewModel in a card. setViewModel, or any property change of an
 * Observable model, marks mDirtyFlags and schedules a pass. executeBindings clears the flags and
 * re-registers the model. It attaches the two click listeners only on a full rebind, and on any
 * bit it rewrites the title, colour, message and action label and both buttons' visibility. Clicks
 * go through two OnClickListener objects, which call _internalCallbackOnClick with their source
 * id; that method reads the current model at click time.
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
 * Binds layout layout_in_app_message: a message from the cinema in a list, with its action and dismiss buttons.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class LayoutInAppMessageBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LayoutInAppMessageBinding(bindingComponent, root, 1,
    bindings[4] as android.widget.Button,
    bindings[2] as android.widget.ImageButton,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.TextView
), OnClickListener.Listener {

    /**
     * mapBindings fills 5 slots: 0 is the CardView root, 1 the title, 2 dismiss, 3 the message
     * text and 4 action.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    /**
     * Ids 1 and 2 are the source ids that _internalCallbackOnClick switches on: 1 dismisses and 2
     * runs the action.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private val mCallback2 = OnClickListener(this, 2)
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        inAppMessageTitle.tag = null
        inAppMessageDismiss.tag = null
        inAppMessageText.tag = null
        inAppMessageAction.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind, but local field 0 takes any property change
        if (fieldId != BR._all && localFieldId != 0) return false
        // Example: a property change on the model, registered as local field 0, sets 0x4.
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
        // A model that is not Observable registers null, so only setViewModel and invalidateAll
        // trigger passes for it.
        updateRegistration(0, viewModel as? androidx.databinding.Observable)
        // The listeners read mViewModel when clicked, so they need attaching only once. A new
        // model alone (bit 0x1) does not reattach them.
        if (dirtyFlags and 0x2L != 0L) {
            inAppMessageDismiss.setOnClickListener(mCallback1)
            inAppMessageAction.setOnClickListener(mCallback2)
        }
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(inAppMessageTitle, viewModel?.title)
            // Without an accent colour, the title takes the message text's current colour.
            inAppMessageTitle.setTextColor(viewModel?.secondaryAccentColor ?: inAppMessageText.currentTextColor)
            TextViewBindingAdapter.setText(inAppMessageText, viewModel?.message)
            TextViewBindingAdapter.setText(inAppMessageAction, viewModel?.actionLabel)
            // The action button shows only for a non-null, non-empty label, so a null model hides
            // it.
            Bindings.bindVisibility(inAppMessageAction, !viewModel?.actionLabel.isNullOrEmpty())
            // dismissible must be exactly true; null or false hides the dismiss button.
            Bindings.bindVisibility(inAppMessageDismiss, viewModel?.dismissible == true)
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // If the model is null at click time, the click does nothing.
            1 -> viewModel?.dismiss()
            2 -> viewModel?.action()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
