/*
 * Keeps the keyboard-top text field and its view model in step in both directions. executeBindings
 * pushes the view model's title, placeholder, length limit, text and counter into the views on any
 * dirty bit. A TextWatcher added once in init writes each edit back into inputString and refreshes
 * the counter at once, without a rebind. Because the watcher reads mViewModel at each edit,
 * setting a new view model redirects later edits to it.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout modal_text_entry_keyboard_top: the text field shown above the keyboard, with its title and character count.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ModalTextEntryKeyboardTopBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ModalTextEntryKeyboardTopBinding(bindingComponent, root, 0,
    bindings[2] as nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryEditText,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.TextView
) {

    /**
     * There are four slots, and sViewsWithIds is null, so the title (1), input (2) and counter (3)
     * are found by their tags.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        modalTextEntryTitle.tag = null
        input.tag = null
        modalTextEntryCounter.tag = null
        input.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                // A null Editable becomes an empty string.
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                // With no view model nothing is stored. With a limit of 20, typing abc shows 3/20.
                viewModel?.inputString = s; TextViewBindingAdapter.setText(modalTextEntryCounter, viewModel?.let { "${it.inputString.length}/${it.characterLimit}" })
            }
        })
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Sets only the full-rebind bit; any nonzero flag rebinds every view.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.utils.input.ModalTextEntryViewModel?) {
        mViewModel = viewModel
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field n sets 0x4 shl n, above the view model and rebind bits; field 0 gives 0x4.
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
        if (dirtyFlags != 0L) {
            TextViewBindingAdapter.setText(modalTextEntryTitle, viewModel?.titleText)
            input.hint = viewModel?.placeholderText
            // A limit of 0 or less, or no view model, means Int.MAX_VALUE, i.e. no cap. A limit of
            // 0 gives no cap; a limit of 20 allows 20 characters.
            TextViewBindingAdapter.setMaxLength(input, viewModel?.characterLimit?.takeIf { it > 0 } ?: Int.MAX_VALUE)
            // TextViewBindingAdapter.setText skips text equal to what is shown. Putting back the
            // value the watcher just stored therefore does not move the cursor.
            TextViewBindingAdapter.setText(input, viewModel?.inputString)
            TextViewBindingAdapter.setText(modalTextEntryCounter, viewModel?.let { "${it.inputString.length}/${it.characterLimit}" })
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = null
    }
}
