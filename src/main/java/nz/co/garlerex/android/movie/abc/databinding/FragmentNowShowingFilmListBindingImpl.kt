/*
 * Drives the now-showing page from its view model: cinema names and the date title fill two text
 * views, and calendarOpened shows or hides the calendar. The minimum, maximum and selected dates
 * set the calendar's range and selection. The same view model is handed to the included film list.
 * Six observable fields plus the include fill slots 0 to 6, and any change re-runs the whole
 * binding.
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
 * Binds layout fragment_now_showing_film_list: the films now showing: cinema and date pickers above the film list.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class FragmentNowShowingFilmListBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : FragmentNowShowingFilmListBinding(bindingComponent, root, 7,
    bindings[3] as com.prolificinteractive.materialcalendarview.MaterialCalendarView,
    bindings[4] as nz.co.garlerex.android.movie.abc.databinding.FragmentFilmListBinding,
    bindings[1] as android.widget.TextView,
    bindings[2] as android.widget.TextView
) {

    /**
     * Five slots: 0 root, 1 cinema names, 2 date title, 3 calendar, 4 included film list.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        selectedCinemas.tag = null
        tvDatePicker.tag = null
        calendarView.tag = null
        setContainedBinding(containerFilmList)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Assigns rather than ORs, since a full rebind writes every view.
        synchronized(this) { mDirtyFlags = 0x2L }
        containerFilmList.invalidateAll()
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return containerFilmList.hasPendingBindings()
    }

    /**
     * Only BR.viewModel is accepted.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.ui.fragments.components.films.NowShowingFilmListDataBindingViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.ui.fragments.components.films.NowShowingFilmListDataBindingViewModel?) {
        mViewModel = viewModel
        // Taken under the same lock that executeBindings uses to read and clear the flags.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        containerFilmList.lifecycleOwner = lifecycleOwner
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // selectedCinemaNames in slot 4 sets 0x4 shl 4 = 0x40, and maximumDate in slot 6 sets
        // 0x100.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Clearing before writing lets a change made mid-pass request another rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        updateRegistration(0, containerFilmList)
        // Re-registered every pass so the slots follow the current view model.
        updateRegistration(1, viewModel?.calendarOpened)
        updateRegistration(2, viewModel?.selectedDate)
        updateRegistration(3, viewModel?.selectedDateTitle)
        updateRegistration(4, viewModel?.selectedCinemaNames)
        updateRegistration(5, viewModel?.minimumDate)
        updateRegistration(6, viewModel?.maximumDate)
        // No bit is tested alone: the full-rebind bit, the view model bit or any field bit
        // rewrites every view.
        if (dirtyFlags != 0L) {
            // The film list gets the same view model, even when it is null.
            containerFilmList.viewModel = viewModel
            TextViewBindingAdapter.setText(selectedCinemas, viewModel?.selectedCinemaNames?.get())
            TextViewBindingAdapter.setText(tvDatePicker, viewModel?.selectedDateTitle?.get())
            // Shown only when calendarOpened is true, and false, null or no view model hides it.
            Bindings.bindVisibility(calendarView, viewModel?.calendarOpened?.get() == true)
            // The range is committed before the selection is set, and a null view model passes
            // null for both limits.
            calendarView.state().edit().setMinimumDate(viewModel?.minimumDate?.get()).setMaximumDate(viewModel?.maximumDate?.get()).commit()
            // A null selected date leaves the calendar's current selection as it is.
            viewModel?.selectedDate?.get()?.let { calendarView.setSelectedDate(it) }
        }
        // Runs the film list's pending bindings in this same pass.
        executeBindingsOn(containerFilmList)
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = ViewDataBinding.IncludedLayouts(5).apply {
            setIncludes(0, arrayOf("fragment_film_list"), intArrayOf(4), intArrayOf(R.layout.fragment_film_list))
        }
        private val sViewsWithIds: SparseIntArray? = null
    }
}
