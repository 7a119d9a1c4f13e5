/*
 * Builds the floating bar's buttons from the view model's buttons. setViewModel, or a change in
 * the observed buttons, marks mDirtyFlags and schedules a pass. executeBindings then drops every
 * old button and callback and creates one MaterialButton per model. Each button stays wired to its
 * model: a click calls the model's action, and a callback on activityInProgress toggles the
 * button's enabled state. mButtonCallbacks records those callbacks so the next pass can detach
 * them before the buttons they point at are discarded.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R

/**
 * Binds layout layout_floating_button_bar_view: the floating bar of a booking's action buttons, one button per model.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class LayoutFloatingButtonBarViewBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LayoutFloatingButtonBarViewBinding(bindingComponent, root, 1,
    bindings[1] as android.widget.LinearLayout
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L
    /**
     * Each pair keeps a callback with the exact observable it was added to, which
     * removeOnPropertyChangedCallback needs in order to find it.
     */
    private val mButtonCallbacks = mutableListOf<Pair<Observable, Observable.OnPropertyChangedCallback>>()

    init {
        mboundView0.tag = null
        floatingButtonContainer.tag = null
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.IFloatingButtonBarViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.IFloatingButtonBarViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Example: a change in the buttons, registered as local field 0, sets 0x4 shl 0 = 0x4.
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
        // Re-registered on every pass so the listener follows a swapped view model. With a null
        // model, slot 0 is unregistered.
        updateRegistration(0, viewModel?.buttons)
        if (dirtyFlags != 0L) {
            // Detaching first matters. Otherwise the models keep callbacks for buttons that
            // removeAllViews is about to discard, and a later progress change would still post to
            // those buttons.
            mButtonCallbacks.forEach { (observable, callback) -> observable.removeOnPropertyChangedCallback(callback) }
            mButtonCallbacks.clear()
            floatingButtonContainer.removeAllViews()
            // A null view model, or null buttons, leaves the container empty.
            viewModel?.buttons?.forEach { model -> floatingButtonContainer.addView(com.google.android.material.button.MaterialButton(floatingButtonContainer.context).apply {
                // Enabled starts as the opposite of activityInProgress, so a model that is already
                // busy yields a disabled button. A null buttonIconResId means no icon.
                text = model.buttonLabel; model.buttonIconResId?.let { setIconResource(it) }; isEnabled = !model.activityInProgress.get(); setOnClickListener { model.action() }
                val button = this
                val callback = object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                        // post queues the update on the button's UI thread, because the property
                        // may change on another thread. The value is re-read when the posted
                        // update runs, not when the change fired.
                        button.post { button.isEnabled = !model.activityInProgress.get() }
                    }
                }
                model.activityInProgress.addOnPropertyChangedCallback(callback)
                mButtonCallbacks.add(model.activityInProgress to callback)
            }, android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
