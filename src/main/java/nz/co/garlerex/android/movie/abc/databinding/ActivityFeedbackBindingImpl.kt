/*
 * Keeps the feedback form and a FeedbackViewModel in step both ways. Edits flow from the email and
 * message watchers and the spinner listener into the model's observable fields. A change to any of
 * the fifteen observed fields lands in onFieldChange, sets a dirty bit and schedules
 * executeBindings, which re-registers the fields and rewrites every bound view. The submit button
 * reaches the model through mCallback1 and _internalCallbackOnClick. The model may be set or
 * replaced at any time, since the listeners read mViewModel at each event.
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
 * Binds layout activity_feedback: the feedback form: topic, email, message and the device details sent with it.
 * Dirty bits: 0x1 = viewModel; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ActivityFeedbackBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ActivityFeedbackBinding(bindingComponent, root, 15,
    bindings[7] as android.widget.EditText,
    bindings[8] as android.widget.TextView,
    bindings[5] as com.google.android.material.textfield.TextInputEditText,
    bindings[4] as com.google.android.material.textfield.TextInputLayout,
    bindings[1] as android.widget.LinearLayout,
    bindings[6] as com.google.android.material.textfield.TextInputLayout,
    bindings[3] as android.widget.TextView,
    bindings[2] as android.widget.Spinner,
    bindings[10] as android.widget.ProgressBar,
    bindings[9] as android.widget.Button,
    bindings[12] as androidx.core.widget.NestedScrollView,
    bindings[11] as androidx.appcompat.widget.Toolbar
), OnClickListener.Listener {

    /**
     * The 13 slots are: 0 for the root, 1 to 10 for the bound views, and 11 and 12 for the toolbar
     * and scroll view found by id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds))

    private val mboundView0 = bindings[0] as android.widget.LinearLayout
    private val mCallback1 = OnClickListener(this, 1)
    private var mDirtyFlags = -1L

    init {
        // Only views mapped through binding tags have them cleared; the toolbar and scroll view
        // were found by id.
        mboundView0.tag = null
        feedbackForm.tag = null
        feedbackOptionSpinner.tag = null
        feedbackOptionError.tag = null
        feedbackEmailLayout.tag = null
        feedbackEmail.tag = null
        feedbackMessageLayout.tag = null
        editTextMessage.tag = null
        feedbackDeviceInfo.tag = null
        feedbackSubmit.tag = null
        feedbackProgress.tag = null
        // With no model set, typed text is dropped. A model set later overwrites the field with
        // its own email on the next rebind.
        feedbackEmail.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                // Writing the field triggers a rebind whose setText sees the same text and leaves
                // the view alone, which stops the watcher from looping.
                viewModel?.email?.set(s)
            }
        })
        editTextMessage.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: android.text.Editable?) {
                val s = text?.toString() ?: ""
                val viewModel = mViewModel

                viewModel?.message?.set(s)
            }
        })
        // Each selected position is written to selectedFeedbackOptionIndex; onNothingSelected
        // leaves the model as it is.
        feedbackOptionSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener { override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) { mViewModel?.selectedFeedbackOptionIndex?.set(position) }; override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {} }
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // Only this path sets 0x2, so the click listener and hint are applied on the first pass
        // and after any later invalidateAll.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewModel -> setViewModel(variable as nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModel?)
            else -> return false
        }
        return true
    }

    override fun setViewModel(viewModel: nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModel?) {
        mViewModel = viewModel
        // Bit 0x1 only marks the model as changed; executeBindings refreshes every view for any
        // dirty bit.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewModel)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        // Field n sets bit 0x4 shl n, above the model and full-rebind bits. For example, email
        // (field 0) sets 0x4, and mainMenuVisibility (field 14) sets 0x10000.
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Flags are taken and reset under the lock, so a change that arrives during the pass
            // schedules a new one.
            mDirtyFlags = 0L
        }
        val viewModel = mViewModel
        // Registration ids follow the onFieldChange numbering. Running this on every pass moves
        // listeners to a newly set model's fields, and a null model drops them.
        updateRegistration(0, viewModel?.email)
        updateRegistration(1, viewModel?.message)
        updateRegistration(2, viewModel?.selectedFeedbackOptionIndex)
        updateRegistration(3, viewModel?.feedbackOptionsEmpty)
        updateRegistration(4, viewModel?.feedbackOptionEntries)
        updateRegistration(5, viewModel?.buttonMessage)
        updateRegistration(6, viewModel?.emailError)
        updateRegistration(7, viewModel?.messageError)
        updateRegistration(8, viewModel?.feedbackOptionError)
        updateRegistration(9, viewModel?.deviceModel)
        updateRegistration(10, viewModel?.androidVersion)
        updateRegistration(11, viewModel?.appVersion)
        updateRegistration(12, viewModel?.submitEnabled)
        updateRegistration(13, viewModel?.submitInProgress)
        updateRegistration(14, viewModel?.mainMenuVisibility)
        if (dirtyFlags and 0x2L != 0L) {
            // Done only on a full rebind, since neither depends on the model. The spinner must be
            // an AdvancedSpinner for the hint cast.
            feedbackSubmit.setOnClickListener(mCallback1)
            (feedbackOptionSpinner as nz.co.garlerex.android.movie.abc.ui.views.AdvancedSpinner).setHint(root.resources.getString(R.string.feedback_form_select_cinema))
        }
        if (dirtyFlags != 0L) {
            // Any dirty bit rewrites all views; a missing model or visibility leaves the form
            // visible.
            feedbackForm.visibility = viewModel?.mainMenuVisibility?.get() ?: View.VISIBLE
            // the AdvancedSpinner's rows 0 and 1 stand before the entries: entry i is row i + 2, the view model's index
            if (feedbackOptionSpinner.adapter?.count?.minus(2) != viewModel?.feedbackOptionEntries?.size) androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(feedbackOptionSpinner, viewModel?.feedbackOptionEntries)
            Bindings.bindVisibility(feedbackOptionSpinner, viewModel?.feedbackOptionsEmpty?.get() != true)
            // The index is applied only when it lies within 0 until count and differs from the
            // current row. For example, 2 with 5 rows and row 2 selected is skipped, so a rebind
            // caused by the listener's own write does not reselect.
            viewModel?.selectedFeedbackOptionIndex?.get()?.let { if (it >= 0 && it < feedbackOptionSpinner.count && it != feedbackOptionSpinner.selectedItemPosition) feedbackOptionSpinner.setSelection(it) }
            TextViewBindingAdapter.setText(feedbackOptionError, viewModel?.feedbackOptionError?.get())
            Bindings.bindVisibility(feedbackOptionError, !viewModel?.feedbackOptionError?.get().isNullOrEmpty())
            // setText skips equal text, so rebinds do not move the cursor while the user types.
            TextViewBindingAdapter.setText(feedbackEmail, viewModel?.email?.get())
            feedbackEmailLayout.error = viewModel?.emailError?.get()
            TextViewBindingAdapter.setText(editTextMessage, viewModel?.message?.get())
            feedbackMessageLayout.error = viewModel?.messageError?.get()
            // Missing parts are left out: for example, a model and app version with no Android
            // version give two lines.
            TextViewBindingAdapter.setText(feedbackDeviceInfo, listOfNotNull(viewModel?.deviceModel?.get(), viewModel?.androidVersion?.get(), viewModel?.appVersion?.get()).joinToString("\n"))
            TextViewBindingAdapter.setText(feedbackSubmit, viewModel?.buttonMessage?.get())
            // Submit stays disabled without a model and while a send is in progress. The second
            // check reaches submitInProgress only after submitEnabled has shown the model is
            // non-null.
            feedbackSubmit.isEnabled = viewModel?.submitEnabled?.get() == true && viewModel.submitInProgress.get() != true
            Bindings.bindVisibility(feedbackProgress, viewModel?.submitInProgress?.get() == true)
        }
    }

    /**
     * Source 1 is the submit button's mCallback1; without a model the click does nothing.
     */
    override fun _internalCallbackOnClick(sourceId: Int, callbackArg_0: View) {
        val viewModel = mViewModel
        when (sourceId) {
            1 -> viewModel?.submit()
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            // Views found by id rather than by binding tag; their slot numbers must match the
            // constructor's casts.
            put(R.id.toolbar, 11)
            put(R.id.main_content, 12)
        }
    }
}
