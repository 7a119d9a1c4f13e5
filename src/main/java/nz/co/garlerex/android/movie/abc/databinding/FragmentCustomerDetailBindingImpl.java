/*
 * Binds a customer-details form (first name, last name, email, phone and a continue button) to an
 * ICustomerDetailViewModel in both directions, and hosts an included badge layout held as
 * timerBinding. Setters, observer callbacks and invalidateAll only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and pushes view-model values
 * into the views. Text typed into the four fields flows back through the inverse listeners into
 * the view model's setters, and a continue click reaches save() through _internalCallbackOnClick.
 * Each path that reads mViewModel copies it to a local first and does nothing when it is null.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LifecycleOwner;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.TextInputLayoutBindings;

/**
 * Implements the click-callback listener so the single OnClickListener built in the constructor,
 * with source id 1, routes clicks back into this object.
 */
public class FragmentCustomerDetailBindingImpl extends FragmentCustomerDetailBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven binding slots: the root in slot 0 contains one included layout_badge layout,
        // placed in slot 10, which the constructor passes to the superclass as the timer binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"layout_badge"},
            new int[] {10},
            new int[] {R.layout.layout_badge});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These TextInputLayout wrappers only receive error text and, for slots 5 and 7, visibility.
     * They have no inverse bindings.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView5;
    @NonNull
    private final com.google.android.material.textfield.TextInputLayout mboundView7;
    /**
     * Created once in the constructor and attached to continueButton only on a full invalidate
     * (flag 0x4).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    // listeners
    private InverseBindingListener emailandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the email field's text changes. It reads the current text and hands it to
        // setEmail, and drops the edit if no view model is set. executeBindings attaches it to the
        // field through setTextWatcher.
        @Override
        public void onChange() {
            // Inverse of viewModel.Email.get()
            //         is viewModel.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(email);
            // localize variables for thread safety
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setEmail(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener firstNameandroidTextAttrChanged = new InverseBindingListener() {
        // Same flow as the email listener, feeding the first-name field into setFirstName.
        @Override
        public void onChange() {
            // Inverse of viewModel.FirstName.get()
            //         is viewModel.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstName);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setFirstName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener lastNameandroidTextAttrChanged = new InverseBindingListener() {
        // Same flow as the email listener, feeding the last-name field into setLastName.
        @Override
        public void onChange() {
            // Inverse of viewModel.LastName.get()
            //         is viewModel.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastName);
            // localize variables for thread safety
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setLastName(((java.lang.String) callbackArg_0));
            }
        }
    };
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        // Same flow as the email listener, feeding the phone field into setPhone.
        @Override
        public void onChange() {
            // Inverse of viewModel.Phone.get()
            //         is viewModel.setPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPhone(((java.lang.String) callbackArg_0));
            }
        }
    };

    public FragmentCustomerDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated view tree into 11 slots using the include table above, then delegates
        // to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCustomerDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: 0 for timerBinding and 1 for the view
        // model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding) bindings[10]
            );
        // Clearing each tag removes the marker mapBindings used to find the view, which leaves the
        // view's tag free afterwards.
        this.continueButton.setTag(null);
        this.email.setTag(null);
        this.firstName.setTag(null);
        this.lastName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (com.google.android.material.textfield.TextInputLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.phone.setTag(null);
        // Registers the included badge binding as a child of this one.
        setContainedBinding(this.timerBinding);
        setRootTag(root);
        // listeners
        mCallback32 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        // The field initializer has already set mDirtyFlags to all ones before this body runs.
        // invalidateAll replaces that value with 0x4 and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is needed because it falls inside both the 0x6 mask that pushes
                // view-model values and the 0x4 mask that attaches listeners, so one full pass
                // does both. The badge binding is invalidated separately on the next line.
                mDirtyFlags = 0x4L;
        }
        timerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending if this object has dirty bits or if the included badge binding
            // still has its own work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (timerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the variable id used in both bindings. Any other id is refused with false.
        if (BR.viewModel == variableId) {
            // A value of any other type fails this cast with ClassCastException. Null passes the
            // cast and clears the view model.
            setViewModel((nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel ViewModel) {
        // Observes the new view model as local field 1, so a BR._all notification from it reaches
        // onChangeViewModel and sets 0x2. Calling this again moves the observation to the new
        // object.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 matches the value-pushing mask 0x6 but not the listener mask 0x4. Swapping view
            // models therefore refreshes text, errors and visibility without reattaching the
            // watchers.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included badge binding on the same lifecycle owner as this binding.
        timerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true asks for a rebind. Any slot other than 0 or 1 returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTimerBinding((nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimerBinding(nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding TimerBinding, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0x1, and other property ids return false.
        // Flag 0x1 lies outside both the 0x6 and 0x4 masks, so it changes none of this binding's
        // views. The badge itself is refreshed through executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
            return false;
    }
    private boolean onChangeViewModel(nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel ViewModel, int fieldId) {
        // Only BR._all counts. A notification that names a single property returns false and
        // causes no rebind here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
                return true;
        }
            return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a change that arrives during binding
        // sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailError = null;
        java.lang.String viewModelLastName = null;
        boolean viewModelEmailVisible = false;
        boolean viewModelPhoneVisible = false;
        java.lang.String viewModelEmailErrorViewModelLastNameErrorViewModelInEditModeViewModelFirstNameContinueButtonAndroidStringLabelContinueViewModelEmailViewModelPhoneViewModelFirstNameErrorContinueButtonAndroidStringCustomerDetailsPageUpdateButtonLabelViewModelLastName = null;
        java.lang.String viewModelPhoneError = null;
        java.lang.String viewModelPhone = null;
        boolean viewModelInEditMode = false;
        java.lang.String viewModelFirstName = null;
        java.lang.String viewModelLastNameError = null;
        java.lang.String viewModelEmail = null;
        // mViewModel is read once, so every value in this pass comes from the same view model even
        // if setViewModel runs meanwhile.
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelFirstNameError = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null view model, every string stays null and every boolean false. The
                // fields and errors are cleared, the email and phone layouts get visibility false,
                // and the button falls back to label_continue.
                if (viewModel != null) {
                    // read viewModel.EmailError.get()
                    viewModelEmailError = viewModel.getEmailError();
                    // read viewModel.LastName.get()
                    viewModelLastName = viewModel.getLastName();
                    // read viewModel.InEditMode.get()
                    viewModelInEditMode = viewModel.getInEditMode();
                    // read viewModel.FirstName.get()
                    viewModelFirstName = viewModel.getFirstName();
                    // read viewModel.Email.get()
                    viewModelEmail = viewModel.getEmail();
                    // read viewModel.Phone.get()
                    viewModelPhone = viewModel.getPhone();
                    // read viewModel.FirstNameError.get()
                    viewModelFirstNameError = viewModel.getFirstNameError();
                    // read viewModel.LastNameError.get()
                    viewModelLastNameError = viewModel.getLastNameError();
                    // read viewModel.PhoneError.get()
                    viewModelPhoneError = viewModel.getPhoneError();
                    // read viewModel.EmailVisible.get()
                    viewModelEmailVisible = viewModel.isEmailVisible();
                    // read viewModel.PhoneVisible.get()
                    viewModelPhoneVisible = viewModel.isPhoneVisible();
                }


            // The button label follows InEditMode: true picks the update-button string and false
            // picks label_continue, both read from continueButton's resources.
            if ((dirtyFlags & 0x6L) != 0) {
                if(viewModelInEditMode) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.InEditMode ? continueButton.getResources().getString(R.string.customer_details_page_update_button_label) : continueButton.getResources().getString(R.string.label_continue)
                viewModelEmailErrorViewModelLastNameErrorViewModelInEditModeViewModelFirstNameContinueButtonAndroidStringLabelContinueViewModelEmailViewModelPhoneViewModelFirstNameErrorContinueButtonAndroidStringCustomerDetailsPageUpdateButtonLabelViewModelLastName = (viewModelInEditMode) ? (continueButton.getResources().getString(R.string.customer_details_page_update_button_label)) : (continueButton.getResources().getString(R.string.label_continue));
        }

        // Only a full invalidate (0x4) attaches the click callback and the four text watchers.
        // Each watcher carries the matching inverse listener, which is how typing reaches the view
        // model's setters.
        if ((dirtyFlags & 0x4L) != 0) {

            this.continueButton.setOnClickListener(mCallback32);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
        }
        // Uses the same 0x6 mask as the read block, so views are written only when their values
        // were re-read. Example: setViewModel sets 0x2, and 0x2 & 0x6 = 2, so this block runs; a
        // badge change alone sets 0x1, and 0x1 & 0x6 = 0, so it is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.continueButton, viewModelEmailErrorViewModelLastNameErrorViewModelInEditModeViewModelFirstNameContinueButtonAndroidStringLabelContinueViewModelEmailViewModelPhoneViewModelFirstNameErrorContinueButtonAndroidStringCustomerDetailsPageUpdateButtonLabelViewModelLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstName, viewModelFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastName, viewModelLastName);
            // Each error goes to the layout around its field: slot 1 for first name, 3 for last
            // name, 5 for email and 7 for phone. Slots 5 and 7 also take the email and phone
            // visibility flags.
            TextInputLayoutBindings.setError(this.mboundView1, viewModelFirstNameError);
            TextInputLayoutBindings.setError(this.mboundView3, viewModelLastNameError);
            TextInputLayoutBindings.setError(this.mboundView5, viewModelEmailError);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView5, viewModelEmailVisible);
            TextInputLayoutBindings.setError(this.mboundView7, viewModelPhoneError);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.mboundView7, viewModelPhoneVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, viewModelPhone);
        }
        // Runs the included badge binding's pending work on every pass, whichever flags were set
        // here.
        executeBindingsOn(timerBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.customer.ICustomerDetailViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because only one click callback exists (id 1). A click before a
        // view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.save();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TimerBinding
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.InEditMode == false
        flag 4 (0x10L): viewModel.InEditMode == true
    flag mapping end*/
}
