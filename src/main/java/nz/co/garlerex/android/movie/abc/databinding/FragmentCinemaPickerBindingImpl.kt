/*
 * Drives the cinema picker screen from an ICinemaPickerViewModel. The list is handed to the
 * adapter's binding method, the spinner and empty message are toggled by two boolean observables,
 * and a snackbar is fed by a retry message. There is no nested binding, so pending work is only
 * this binding's own dirty bits. Setting the model, or a change in one of the three watched
 * observables, marks a bit and schedules executeBindings, which re-registers the observables and
 * re-runs every view update.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings

/**
 * Binds layout fragment_cinema_picker: the cinema picker: a checkable list of cinemas under section headings.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentCinemaPickerBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentCinemaPickerBinding(bindingComponent, root, 3,
    bindings[4] as android.widget.TextView,
    bindings[3] as android.widget.ProgressBar,
    bindings[2] as androidx.recyclerview.widget.RecyclerView,
    bindings[5] as androidx.appcompat.widget.Toolbar
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    /**
     * The FrameLayout in slot 1 has no public field; it is kept only as the view handed to the
     * snackbar call.
     */
    private val mboundView1 = bindings[1] as android.widget.FrameLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        mboundView1.tag = null
        recyclerView.tag = null
        cinemaPickerProgress.tag = null
        cinemaPickerEmpty.tag = null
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Slots are loading (0), empty (1) and retryMessage (2), so an empty change sets 0x4 shl 1
        // = 0x8.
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
        updateRegistration(0, viewModel?.loading)
        updateRegistration(1, viewModel?.empty)
        updateRegistration(2, viewModel?.retryMessage)
        if (dirtyFlags != 0L) {
            // Called on every pass with the current model, which is null until one has been set.
            nz.co.garlerex.android.movie.abc.adapters.CinemaPickerListAdapter.bindCinemaPicker(recyclerView, viewModel)
            Bindings.bindVisibility(cinemaPickerProgress, viewModel?.loading?.get() == true)
            // The empty message is suppressed while loading; for example loading true and empty
            // true gives the spinner true and the message false.
            Bindings.bindVisibility(cinemaPickerEmpty, viewModel?.empty?.get() == true && viewModel.loading.get() != true)
            // Pushes the current retryMessage value, null included, with the FrameLayout as the
            // view.
            nz.co.garlerex.android.movie.abc.binding.snackbar.BindingSnackbar.showSnackbar(mboundView1, viewModel?.retryMessage?.get())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.toolbar, 5)
        }
    }
}
