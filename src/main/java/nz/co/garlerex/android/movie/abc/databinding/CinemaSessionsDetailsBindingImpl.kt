/*
 * Implements the cinema details header. It maps the inflated views into slots, then on each
 * binding pass pushes the model into the included title header, sets the message text, and shows
 * or hides the message and the call button. setModel marks the model dirty and asks for a rebind.
 * executeBindings later takes and clears the flags under the lock, and applies every binding if
 * any flag was set. The included header binding is tracked as observed slot 0, and this class
 * drives its invalidation, pending state, lifecycle owner and execution.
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

/**
 * Binds layout cinema_sessions_details: the cinema's header on its sessions page: name, message, call, directions and favourite.
 * Dirty bits: 0x1 = model; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class CinemaSessionsDetailsBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : CinemaSessionsDetailsBinding(bindingComponent, root, 1,
    bindings[2] as android.widget.Button,
    bindings[1] as android.widget.TextView,
    bindings[5] as android.widget.LinearLayout,
    bindings[6] as nz.co.garlerex.android.movie.abc.ui.views.FavouriteCinemaView,
    bindings[3] as nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding,
    bindings[4] as android.widget.Button
) {

    /**
     * mapBindings fills seven slots: 0 is the root, 1 and 2 come from binding tags, 3 is the
     * title_header include, and 4 to 6 are the views with ids listed in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * -1 counts as fully dirty until invalidateAll in init narrows it to the full-rebind bit.
     */
    private var mDirtyFlags = -1L

    init {
        // The tags used to find these views during mapping are cleared afterwards, so the views
        // keep no binding tags.
        mboundView0.tag = null
        cinemaMessage.tag = null
        call.tag = null
        setContainedBinding(headerContainer)
        // Storing the binding on the root lets DataBindingUtil.getBinding find it from the view.
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        // The included header is invalidated too, so a full rebind also redraws it.
        headerContainer.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        // Work is still pending while the header has its own dirty state, even when this binding
        // has none.
        return headerContainer.hasPendingBindings()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.model -> setModel(variable as nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel.Data?)
            else -> return false
        }
        return true
    }

    override fun setModel(model: nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel.Data?) {
        mModel = model
        // The bit is set under the same lock that executeBindings uses to take the flags, so a
        // model set during a pass is picked up by the pass that requestRebind schedules.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.model)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // The included header gets the same lifecycle owner as this binding.
        headerContainer.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // For local field 0, the header, this gives 0x4 shl 0 = 0x4. Returning true lets the base
        // class request a rebind.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        // Registering the header again on each pass keeps its whole-object changes mapped to bit
        // 0x4.
        updateRegistration(0, headerContainer)
        // Any set bit, even one that is not the model bit, reapplies all four bindings below.
        if (dirtyFlags != 0L) {
            headerContainer.model = model
            TextViewBindingAdapter.setText(cinemaMessage, model?.message)
            // Comparing with == true turns a null model or a null flag into hidden, so with no
            // model both the message and the call button are hidden.
            Bindings.bindVisibility(cinemaMessage, model?.messageVisible == true)
            Bindings.bindVisibility(call, model?.callVisible == true)
        }
        // Runs the header's pending bindings now, after its model was set above, rather than on a
        // later pass of its own.
        executeBindingsOn(headerContainer)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(7).apply {
            // The include sits under root slot 0, and its binding goes to slot 3 of the seven.
            setIncludes(0, arrayOf("title_header"), intArrayOf(3), intArrayOf(R.layout.title_header))
        }
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.location, 4)
            put(R.id.favourite, 5)
            put(R.id.favourite_view, 6)
        }
    }
}
