/*
 * Keeps a multi-choice form element and its two views, a text input layout and a spinner, in step
 * in both directions. Setters and observable-field callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under the lock, re-reads only the
 * view-model values whose groups are dirty, and re-registers observers on the four observable
 * fields before pushing results to the views. A spinner selection flows back into viewModel.input
 * through an inverse listener, and dismissing the spinner's dialog calls onElementUnfocus on the
 * view model.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;

public class FormMultiChoiceBindingImpl extends FormMultiChoiceBinding  implements nz.co.garlerex.android.movie.abc.generated.callback.OnDismissListener.Listener {

    /**
     * Both lookup tables are null, so mapBindings gets no included layouts and no id-only views;
     * the two views come back as bindings[0] and bindings[1].
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // variables
    @Nullable
    private final android.content.DialogInterface.OnDismissListener mCallback34;

    public FormMultiChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 sizes the array of views handed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FormMultiChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, local field ids 0 to 3, used by
        // updateRegistration and onFieldChange. Index 0 holds the input layout and index 1 the
        // spinner.
        super(bindingComponent, root, 4
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            , (nz.co.garlerex.android.movie.abc.ui.views.AdvancedSpinner) bindings[1]
            );
        this.formMultiChoiceInputLayout.setTag(null);
        this.formMultiChoiceSpinner.setTag(null);
        setRootTag(root);
        // listeners
        mCallback34 = new nz.co.garlerex.android.movie.abc.generated.callback.OnDismissListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x20, so the first
        // executeBindings runs every branch, including the one-time listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone is enough: every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.viewModel returns false so the caller can try elsewhere.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement ViewModel) {
        // The field is stored before the bit is raised, so the rebind reads the new model. Bit
        // 0x10 is part of every mask except the listener-only 0x20 test, so a new model re-reads
        // every property.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding's own viewModel property; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 input, 1 isEnabled, 2
        // errorMessage, 3 isEditable. Returning true asks the base class for a rebind, and an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInput((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsEditable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInput(androidx.databinding.ObservableField<java.lang.Integer> ViewModelInput, int fieldId) {
        // Only fieldId 0 raises bit 0x1; any other id sets nothing and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern with bit 0x2. That bit belongs to the 0x3a mask, so it recomputes the spinner's
     * enabled state.
     */
    private boolean onChangeViewModelIsEnabled(androidx.databinding.ObservableBoolean ViewModelIsEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 belongs to both the 0x38 mask (disabled colour) and the 0x3a mask (enabled state).
     */
    private boolean onChangeViewModelIsEditable(androidx.databinding.ObservableBoolean ViewModelIsEditable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen together under the lock. A change that arrives during
        // this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when viewModel is null: no entries, hint or prompt,
        // position 0, spinner disabled, hidden with a zero margin, and the disabled colour shown.
        java.lang.String viewModelErrorMessageJavaLangObjectNull = null;
        java.lang.String viewModelHint = null;
        java.util.List<java.lang.String> viewModelEntries = null;
        int viewModelInput = 0;
        boolean viewModelIsEditable = false;
        boolean notViewModelIsEditable = false;
        boolean viewModelIsEnabled = false;
        boolean viewModelShouldDisplay = false;
        float viewModelShouldDisplayMarginTop = 0f;
        boolean viewModelIsEditableJavaLangObjectNullViewModelIsEnabledViewModelIsEditable = false;
        nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement viewModel = mViewModel;
        java.lang.String viewModelPrompt = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelInputJavaLangObjectNull = null;
        java.lang.Integer viewModelInputJavaLangObjectNullJavaLangObjectNull = null;
        androidx.databinding.ObservableBoolean viewModelIsEditableJavaLangObjectNull = null;
        androidx.databinding.ObservableBoolean viewModelIsEnabledJavaLangObjectNull = null;


        // 0x3f covers flags 0 to 5, meaning any data change or a full invalidate.
        if ((dirtyFlags & 0x3fL) != 0) {


            // hint, prompt, entries and shouldDisplay are read by plain getters with no observer,
            // so they refresh only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                        // read viewModel.prompt
                        viewModelPrompt = viewModel.getPrompt();
                        // read viewModel.entries
                        viewModelEntries = viewModel.getEntries();
                        // read viewModel.shouldDisplay
                        viewModelShouldDisplay = viewModel.getShouldDisplay();
                    }
                // Records the chosen branch in bit 0x80 or 0x40 of the local copy only;
                // mDirtyFlags is left alone.
                if ((dirtyFlags & 0x30L) != 0) {
                    if(viewModelShouldDisplay) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    if(viewModelShouldDisplay) {
                        // getDimension returns pixels as a float. shouldDisplay true gives
                        // default_space_x0_75 as the top margin, and false gives R.dimen.zero.
                        viewModelShouldDisplayMarginTop = ((float) formMultiChoiceInputLayout.getResources().getDimension(R.dimen.default_space_x0_75));
                    }
                    else {
                        viewModelShouldDisplayMarginTop = ((float) formMultiChoiceInputLayout.getResources().getDimension(R.dimen.zero));
                    }
            }

            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.input
                        viewModelInputJavaLangObjectNull = viewModel.getInput();
                    }
                    // Moves observer slot 0 to the current input field, or drops it when that
                    // field is null, so later set calls reach onChangeViewModelInput.
                    updateRegistration(0, viewModelInputJavaLangObjectNull);

                    if (viewModelInputJavaLangObjectNull != null) {
                        // read viewModel.input.get()
                        viewModelInputJavaLangObjectNullJavaLangObjectNull = viewModelInputJavaLangObjectNull.get();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.input.get())
                    viewModelInput = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInputJavaLangObjectNullJavaLangObjectNull);
            }

            // 0x3a combines isEnabled (0x2), isEditable (0x8), viewModel and all. A change to
            // isEditable enters here too, because the enabled state depends on both values.
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnabled
                        viewModelIsEnabledJavaLangObjectNull = viewModel.isEnabled();
                    }
                    updateRegistration(1, viewModelIsEnabledJavaLangObjectNull);

                    if (viewModelIsEnabledJavaLangObjectNull != null) {
                        // read viewModel.isEnabled.get()
                        viewModelIsEnabled = viewModelIsEnabledJavaLangObjectNull.get();
                    }
                // Sets 0x200 when enabled. That bit drives the extra isEditable read below, which
                // is needed when only isEnabled changed and the 0x38 block was skipped.
                if ((dirtyFlags & 0x3aL) != 0) {
                    if(viewModelIsEnabled) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.getErrorMessage();
                    }
                    updateRegistration(2, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageJavaLangObjectNull = viewModelErrorMessage.get();
                    }
            }

            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEditable
                        viewModelIsEditableJavaLangObjectNull = viewModel.isEditable();
                    }
                    updateRegistration(3, viewModelIsEditableJavaLangObjectNull);


                    if (viewModelIsEditableJavaLangObjectNull != null) {
                        // read viewModel.isEditable.get()
                        viewModelIsEditable = viewModelIsEditableJavaLangObjectNull.get();
                    }
                // The negation feeds showDisableColor, so a non-editable spinner is drawn in the
                // disabled colour.
                notViewModelIsEditable = !viewModelIsEditable;
            }
        }
        // viewModel.isEnabled is true: isEditable is needed for the enabled state
        if ((dirtyFlags & 0x200L) != 0) {

                // Example: dirtyFlags is 0x2 and isEnabled reads true, so 0x200 is set and
                // isEditable is read here. Without this read it would stay false and the spinner
                // would be disabled.
                if (viewModel != null) {
                    // read viewModel.isEditable
                    viewModelIsEditableJavaLangObjectNull = viewModel.isEditable();
                }
                updateRegistration(3, viewModelIsEditableJavaLangObjectNull);


                if (viewModelIsEditableJavaLangObjectNull != null) {
                    // read viewModel.isEditable.get()
                    viewModelIsEditable = viewModelIsEditableJavaLangObjectNull.get();
                }
        }

        // The spinner's enabled value is isEnabled and isEditable together. With enabled true and
        // editable false the result is false; with enabled false it stays false whatever
        // isEditable is.
        if((dirtyFlags & 0x3aL) != 0) {

                if(viewModelIsEnabled) {

                        viewModelIsEditableJavaLangObjectNullViewModelIsEnabledViewModelIsEditable = viewModelIsEditable;
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

                // Margin, visibility, entries, hint and prompt all come from the plain getters, so
                // they share the 0x30 group.
                Bindings.setMarginTop(this.formMultiChoiceInputLayout, viewModelShouldDisplayMarginTop);
            Bindings.bindVisibility(this.formMultiChoiceInputLayout, viewModelShouldDisplay);
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.formMultiChoiceSpinner, viewModelEntries);
            this.formMultiChoiceSpinner.setHint(viewModelHint);
            this.formMultiChoiceSpinner.setPrompt(viewModelPrompt);
            Bindings.bindVisibility(this.formMultiChoiceSpinner, viewModelShouldDisplay);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            Bindings.setErrorMessage(this.formMultiChoiceInputLayout, viewModelErrorMessageJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x3aL) != 0) {

            // Applies the combined enabled value worked out above.
            this.formMultiChoiceSpinner.setEnabled(viewModelIsEditableJavaLangObjectNullViewModelIsEnabledViewModelIsEditable);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Writes input as the selection. When the inverse listener set input, this writes back
            // the same position.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.formMultiChoiceSpinner, viewModelInput);
        }
        // 0x20 is set only by invalidateAll, so the dismiss callback and the selection listener
        // are attached at construction rather than on every data change.
        if ((dirtyFlags & 0x20L) != 0) {

            Bindings.setOnDismiss(this.formMultiChoiceSpinner, mCallback34);
            // Only the inverse listener is passed; the item-selected and nothing-selected hooks
            // are null.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.formMultiChoiceSpinner, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, formMultiChoiceSpinnerandroidSelectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Only the isEditable group decides the disabled colour; isEnabled does not affect it.
            Bindings.showDisableColor(this.formMultiChoiceSpinner, (notViewModelIsEditable));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnDismiss(int sourceId , android.content.DialogInterface callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // A dismissed dialog is treated as the element losing focus. sourceId and the dialog
            // argument are not used.
            viewModel.onElementUnfocus();
        }
    }
    /**
     * Reverse path from the spinner to the model. The selected position is boxed into
     * viewModel.input, and nothing happens if viewModel or input is null.
     */
    private androidx.databinding.InverseBindingListener formMultiChoiceSpinnerandroidSelectedItemPositionAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.input.get()
            //         is viewModel.input.set((java.lang.Integer) value)
            // localize variables for thread safety
            // viewModel.input != null
            boolean viewModelInputJavaLangObjectNull = false;
            // viewModel.input
            androidx.databinding.ObservableField<java.lang.Integer> viewModelInput = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement viewModel = mViewModel;
            // formMultiChoiceSpinner.getSelectedItemPosition()
            int formMultiChoiceSpinnerAndroidSelectedItemPosition = 0;



            // The position is read before the null checks. Example: the user picks the third
            // entry, so input.set(2) runs, onChangeViewModelInput sets bit 0x1, and the rebind
            // selects position 2 again.
            formMultiChoiceSpinnerAndroidSelectedItemPosition = formMultiChoiceSpinner.getSelectedItemPosition();

            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // viewModel.input
                viewModelInput = viewModel.getInput();

                // viewModel.input != null
                viewModelInputJavaLangObjectNull = (viewModelInput) != (null);
                if (viewModelInputJavaLangObjectNull) {




                    viewModelInput.set((java.lang.Integer) formMultiChoiceSpinnerAndroidSelectedItemPosition);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.input
        flag 1 (0x2L): viewModel.isEnabled
        flag 2 (0x4L): viewModel.errorMessage
        flag 3 (0x8L): viewModel.isEditable
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): !viewModel.shouldDisplay
        flag 7 (0x80L): viewModel.shouldDisplay
        flag 8 (0x100L): !viewModel.isEnabled
        flag 9 (0x200L): viewModel.isEnabled
    flag mapping end*/
}
