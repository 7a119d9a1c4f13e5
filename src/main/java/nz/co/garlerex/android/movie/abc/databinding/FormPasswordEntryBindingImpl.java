/*
 * Keeps a password form element and its two views, a text input layout and its edit text, in step
 * in both directions. Setters and callbacks on three observable fields set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits under the lock, re-reads only the
 * dirty groups and pushes them to the views. Typed text returns to viewModel.input through an
 * inverse listener, which is attached as the edit text's text watcher during the first pass.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.BR;

public class FormPasswordEntryBindingImpl extends FormPasswordEntryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public FormPasswordEntryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FormPasswordEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots: 0 isEnabled, 1 input, 2 errorMessage. bindings[1] is the edit text
        // and bindings[0] the layout, the reverse of the argument order.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            );
        this.formEntryEditText.setTag(null);
        this.formPasswordInputLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x10, so the first pass runs every branch and
        // attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so it alone refreshes everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Any other id than BR.viewModel returns false.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is included in the 0x18, 0x19, 0x1a and 0x1c masks, so a new model re-reads
            // every property.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers differ from the multi-choice binding: here slot 0 is isEnabled and slot
        // 1 is input.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelInput((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabled(androidx.databinding.ObservableBoolean ViewModelIsEnabled, int fieldId) {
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
    private boolean onChangeViewModelInput(androidx.databinding.ObservableField<java.lang.String> ViewModelInput, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 raises bit 0x2; other ids change nothing and return false.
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a change made during this pass leaves bits set
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null viewModel the edit text is disabled and gets IME option 0, max length 0, a
        // null hint, null text, a null focus listener and no password toggle.
        java.lang.String viewModelHint = null;
        android.view.View.OnFocusChangeListener viewModelOnFocusChangeListener = null;
        boolean viewModelIsEnabled = false;
        int viewModelImeOption = 0;
        int viewModelMaxLength = 0;
        nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelErrorMessage1 = null;
        androidx.databinding.ObservableBoolean viewModelIsEnabled1 = null;
        java.lang.String viewModelErrorMessageJavaLangObjectNull = null;
        java.lang.String viewModelInput1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelInput2 = null;
        boolean viewModelShowPasswordToggle = false;

        if ((dirtyFlags & 0x1fL) != 0) {



            // hint, focus listener, password toggle, max length and IME option come from plain
            // getters without observers, so they are re-read only on a new model or a full
            // invalidate.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                        // read viewModel.onFocusChangeListener
                        viewModelOnFocusChangeListener = viewModel.getOnFocusChangeListener();
                        // read viewModel.showPasswordToggle
                        viewModelShowPasswordToggle = viewModel.getShowPasswordToggle();
                        // read viewModel.maxLength
                        viewModelMaxLength = viewModel.getMaxLength();
                        // read viewModel.imeOption
                        viewModelImeOption = viewModel.getImeOption();
                    }
            }

            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnabled
                        viewModelIsEnabled1 = viewModel.isEnabled();
                    }
                    // Points observer slot 0 at the current isEnabled field, or clears it when
                    // that is null, so toggling it later calls onChangeViewModelIsEnabled.
                    updateRegistration(0, viewModelIsEnabled1);


                    if (viewModelIsEnabled1 != null) {
                        // read viewModel.isEnabled.get()
                        viewModelIsEnabled = viewModelIsEnabled1.get();
                    }
            }

            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.input
                        viewModelInput2 = viewModel.getInput();
                    }
                    // Slot 1 follows the input field, so text set by the model or by the inverse
                    // listener raises bit 0x2.
                    updateRegistration(1, viewModelInput2);


                    if (viewModelInput2 != null) {
                        // read viewModel.input.get()
                        viewModelInput1 = viewModelInput2.get();
                    }
            }

            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage1 = viewModel.getErrorMessage();
                    }
                    updateRegistration(2, viewModelErrorMessage1);


                    if (viewModelErrorMessage1 != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageJavaLangObjectNull = viewModelErrorMessage1.get();
                    }
            }
        }
        // Enabled depends on isEnabled alone; this element has no editable flag.
        if ((dirtyFlags & 0x19L) != 0) {

            this.formEntryEditText.setEnabled(viewModelIsEnabled);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // IME options are applied only when the build SDK level is 3 or higher.
            if (getBuildSdkInt() >= 3) {
                this.formEntryEditText.setImeOptions(viewModelImeOption);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setMaxLength(this.formEntryEditText, viewModelMaxLength);
            Bindings.onFocusChange(this.formEntryEditText, viewModelOnFocusChangeListener);
            this.formPasswordInputLayout.setHint(viewModelHint);
            Bindings.showPasswordToggle(this.formPasswordInputLayout, viewModelShowPasswordToggle);
        }
        // Example: typing "abc" makes the inverse listener call input.set("abc"). That sets bit
        // 0x2, and this pass writes "abc" back into the edit text.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.formEntryEditText, viewModelInput1);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only the change listener is supplied; the before, on and after text hooks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.formEntryEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, formEntryEditTextandroidTextAttrChanged);
        }
        // A null errorMessage field or value passes null to setErrorMessage.
        if ((dirtyFlags & 0x1cL) != 0) {

            Bindings.setErrorMessage(this.formPasswordInputLayout, viewModelErrorMessageJavaLangObjectNull);
        }
    }
    /**
     * Reverse path from the edit text to the model. The current text is written into
     * viewModel.input, and nothing happens if viewModel or input is null.
     */
    private androidx.databinding.InverseBindingListener formEntryEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.input.get()
            //         is viewModel.input.set((java.lang.String) value)
            // localize variables for thread safety
            // viewModel.input != null
            boolean viewModelInputJavaLangObjectNull1 = false;
            // formEntryEditText.getTextString()
            java.lang.String formEntryEditTextTextString = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.input
            androidx.databinding.ObservableField<java.lang.String> viewModelInputJavaLangObjectNull2 = null;
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement viewModel = mViewModel;



            // The text is read before the null checks, so it is read even when there is no model
            // to receive it.
            formEntryEditTextTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(formEntryEditText);
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // viewModel.input
                viewModelInputJavaLangObjectNull2 = viewModel.getInput();

                // viewModel.input != null
                viewModelInputJavaLangObjectNull1 = (viewModelInputJavaLangObjectNull2) != (null);
                if (viewModelInputJavaLangObjectNull1) {




                    viewModelInputJavaLangObjectNull2.set(((java.lang.String) (formEntryEditTextTextString)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEnabled
        flag 1 (0x2L): viewModel.input
        flag 2 (0x4L): viewModel.errorMessage
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
