/*
 * Ties the points slider dialog to a QantasPointsViewModel in both directions. From the view model
 * outward, executeBindings registers five observable fields under local ids 0 to 4 and, whenever
 * any dirty bit is set, copies the slider position, the enabled state of slider and button, the
 * pay text and the typed points into the views. Back into it, the SeekBar listener, the text
 * watcher and the confirm click, routed through mCallback1 and _internalCallbackOnClick, call
 * whichever view model is current when they fire. A field change sets a bit from 0x4 upward, so
 * the next pass copies everything again.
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
 * Binds layout dialog_qantas_points_slider: choosing how many Qantas Points to use, with a slider or by typing.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 * The slider runs 0 (most points) to 100 (fewest points).
 */
class DialogQantasPointsSliderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DialogQantasPointsSliderBinding(bindingComponent, root, 5,
    bindings[0] as android.widget.FrameLayout,
    bindings[5] as com.google.android.material.textfield.TextInputEditText,
    bindings[4] as android.widget.Button,
    bindings[3] as android.widget.SeekBar,
    bindings[2] as android.widget.TextView
), OnClickListener.Listener {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView1 = bindings[1] as android.widget.LinearLayout
    /**
     * Source id 1 is the value _internalCallbackOnClick switches on to call submit.
     */
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        dialogBackground.tag = null
        mboundView1.tag = null
        qantasPointsValue.tag = null
        // etCurrentPoints was found by id and has no binding tag, so it is not cleared here.
        qantasPointsSlider.tag = null
        qantasPointsConfirm.tag = null
        // Fixes the range at 0 to 100, so values from sliderProgress are applied within that
        // range.
        qantasPointsSlider.max = 100
        qantasPointsSlider.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags write sliderProgress. When executeBindings sets progress,
                // fromUser is false, so the value is not written back and no loop starts.
                // setProgressValue still hears both kinds of change, and fromUser tells them
                // apart.
                if (fromUser) mViewModel?.sliderProgress?.set(progress)
                mViewModel?.setProgressValue(progress, fromUser)
            }
            override fun onStartTrackingTouch(bar: android.widget.SeekBar?) {}
            // stopSliding runs when a drag ends and the finger lifts.
            override fun onStopTrackingTouch(bar: android.widget.SeekBar?) { mViewModel?.stopSliding() }
        })
        // the typed points go back to the view model (two-way, as @={viewModel.currentPoints})
        etCurrentPoints.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                val text = s?.toString()
                // Writing only when the text differs ends the round trip with executeBindings,
                // which puts currentPoints into this same field. For example, rebinding "120"
                // while currentPoints already holds "120" stops here without another set.
                if (mViewModel != null && mViewModel?.currentPoints?.get() != text) mViewModel?.currentPoints?.set(text)
            }
        })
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.payments.qantas.models.QantasPointsViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Local ids 0 to 4 map to bits 0x4, 0x8, 0x10, 0x20 and 0x40. For example, a change to
        // currentPay, which is id 1, sets 0x8.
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
        // Registering on every pass points ids 0 to 4 at the current view model's fields, so a
        // change in any of them comes back through onFieldChange.
        updateRegistration(0, viewModel?.currentPoints)
        updateRegistration(1, viewModel?.currentPay)
        updateRegistration(2, viewModel?.sliderProgress)
        updateRegistration(3, viewModel?.sliderEnabled)
        updateRegistration(4, viewModel?.submitInProgress)
        // The click listener is set only on a full rebind, at construction or after invalidateAll.
        // It needs no resetting, because the callback reads mViewModel at click time.
        if (dirtyFlags and 0x2L != 0L) {
            qantasPointsConfirm.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            // With no view model or null values, the defaults are progress 0 and a disabled
            // slider, while confirm stays enabled, because only submitInProgress == true disables
            // it.
            qantasPointsSlider.progress = viewModel?.sliderProgress?.get() ?: 0
            qantasPointsSlider.isEnabled = viewModel?.sliderEnabled?.get() ?: false
            qantasPointsConfirm.isEnabled = viewModel?.submitInProgress?.get() != true
            TextViewBindingAdapter.setText(qantasPointsValue, viewModel?.currentPay?.get())
            // Setting this text fires the text watcher, which then finds it equal to currentPoints
            // and writes nothing back.
            TextViewBindingAdapter.setText(etCurrentPoints, viewModel?.currentPoints?.get())
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            // Any other source id is ignored, and with a null view model the click does nothing.
            1 -> viewModel?.submit()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.et_current_points, 5)
        }
    }
}
