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
 */
class DialogQantasPointsSliderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : DialogQantasPointsSliderBinding(bindingComponent, root, 3,
    bindings[0] as android.widget.FrameLayout,
    bindings[5] as com.google.android.material.textfield.TextInputEditText,
    bindings[4] as android.widget.Button,
    bindings[3] as android.widget.SeekBar,
    bindings[2] as android.widget.TextView
), OnClickListener.Listener {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds))

    private val mboundView1 = bindings[1] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        dialogBackground.tag = null
        mboundView1.tag = null
        qantasPointsValue.tag = null
        qantasPointsSlider.tag = null
        qantasPointsConfirm.tag = null
        qantasPointsSlider.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener { override fun onProgressChanged(bar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) { if (fromUser) mViewModel?.sliderProgress?.set(progress) }; override fun onStartTrackingTouch(bar: android.widget.SeekBar?) {}; override fun onStopTrackingTouch(bar: android.widget.SeekBar?) {} })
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
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.payments.qantas.QantasPointsViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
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
        updateRegistration(0, viewModel?.sliderProgress)
        updateRegistration(1, viewModel?.sliderMax)
        updateRegistration(2, viewModel?.pointsValueText)
        if (dirtyFlags and 0x2L != 0L) {
            qantasPointsConfirm.setOnClickListener(mCallback1)
        }
        if (dirtyFlags != 0L) {
            qantasPointsSlider.max = viewModel?.sliderMax?.get() ?: 0
            qantasPointsSlider.progress = viewModel?.sliderProgress?.get() ?: 0
            TextViewBindingAdapter.setText(qantasPointsValue, viewModel?.pointsValueText?.get())
        }
    }

    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.confirm(etCurrentPoints.text.toString())
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.et_current_points, 5)
        }
    }
}
