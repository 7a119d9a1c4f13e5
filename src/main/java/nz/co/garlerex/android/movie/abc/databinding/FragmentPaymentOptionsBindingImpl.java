/*
 * Connects the payment options layout to a PaymentOptionsListViewModel: it pushes the view model's
 * observable state into the views and sends pay clicks and checkbox edits back to it. Setting the
 * view model, or a change in any registered observable, ORs a bit into mDirtyFlags under a lock
 * and requests a rebind. executeBindings then snapshots and clears those bits, reads only the
 * values whose bits are set, and updates only the views that depend on them. While observables are
 * read they are registered under ids 1 to 8, so their later changes return through onFieldChange.
 * The pay button's enabled state adds branch bits, so processing, terms-required and
 * terms-accepted are read for it only when earlier conditions make them matter.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LifecycleOwner;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

/**
 * Binds the payment layout's views to the view model and, as the OnClickListener.Listener,
 * receives the pay button's click through _internalCallbackOnClick with source id 1.
 */
public class FragmentPaymentOptionsBindingImpl extends FragmentPaymentOptionsBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    /**
     * Tells mapBindings which included layout to bind and which slot of the bindings array
     * receives its binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with ids but no bound expressions; mapping still places them in fixed slots so the
     * base class can expose them as fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 is the size of the bindings array, slots 0 to 13, and it must match the count passed
        // to mapBindings in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // The badge include sits under the root view in slot 0, and its binding goes into slot 11,
        // which the private constructor casts to LayoutBadgeBinding and passes on as the timer
        // binding.
        sIncludes.setIncludes(0, 
            new String[] {"layout_badge"},
            new int[] {11},
            new int[] {nz.co.garlerex.android.movie.abc.R.layout.layout_badge});
        sViewsWithIds = new SparseIntArray();
        // Slot 12 becomes the partial payments RecyclerView and slot 13 the pay button's
        // ConstraintLayout in the super call below.
        sViewsWithIds.put(R.id.partial_payments_list, 12);
        sViewsWithIds.put(R.id.pay_now_button_layout, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Progress bar shown while payment is processing; its visibility is refreshed under mask
     * 0x608.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView10;
    /**
     * Progress bar shown while the form is preparing, always the opposite of the list's
     * visibility.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    /**
     * Built once with source id 1 and attached to the pay button only during a full refresh (bit
     * 0x400); clicks end up in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    // listeners
    private OnClickableTextClickedListenerImpl mViewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener;

    /**
     * Maps the root's view tree into a 14-slot array of views and included bindings, then hands
     * that array to the private constructor.
     */
    public FragmentPaymentOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable field ids, 0 through 8, which onFieldChange dispatches on;
        // each array slot is cast to the view type its base-class field expects.
        super(bindingComponent, root, 9
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[3]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding) bindings[11]
            );
        // Each bound view has its tag cleared once mapping has located it.
        this.list.setTag(null);
        this.loyaltyPointsLabel.setTag(null);
        this.loyaltyPointsValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.payNowButton.setTag(null);
        this.separator.setTag(null);
        this.termsCheckbox.setTag(null);
        this.termsContainer.setTag(null);
        this.termsText.setTag(null);
        // Makes the badge binding a child of this one, so it takes part in this binding's rebind
        // passes.
        setContainedBinding(this.timerBinding);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback62 = new nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener(this, 1);
        // Starts from the full-refresh bit, so the first executeBindings fills every view and
        // attaches the listeners; this overwrites the all-ones value the field was initialised
        // with.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 on its own falls inside every mask tested in
                // executeBindings (0x6ca, 0x60c, 0x608, 0x610, 0x620, 0x640, 0x600, 0x680, 0x700),
                // so every value is reread and any narrower pending bits would add nothing.
                mDirtyFlags = 0x400L;
        }
        // The badge binding keeps its own dirty state, so it has to be invalidated separately.
        timerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included badge binding counts as pending for this binding too.
        if (timerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.viewModel is left unset and reported with false.
        if (BR.viewModel == variableId) {
            // Any object passed under this id is cast to the view model type, so an object of
            // another type throws ClassCastException here.
            setViewModel((PaymentOptionsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PaymentOptionsListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 9 is part of every value mask, so a new view model causes every dependent value
            // to be reread, the terms listener under 0x600 included; only the 0x400 listener block
            // is skipped.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included badge layout the same lifecycle owner as this binding.
        timerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match those passed to updateRegistration in executeBindings, and each maps to one
        // dirty bit: 1 to 0x2, 2 to 0x4, 3 to 0x8, up to 8 to 0x100; id 0 maps the badge binding
        // to 0x1.
        switch (localFieldId) {
            case 0 :
                return onChangeTimerBinding((nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding) object, fieldId);
            case 1 :
                return onChangeViewModelPaymentFormIsValid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelPayButtonLabel((ObservableField<android.text.SpannableString>) object, fieldId);
            case 3 :
                return onChangeViewModelPaymentFormIsProcessing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelPaymentFormIsPreparing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelPartialPaymentsToDisplay((androidx.databinding.ObservableList<nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel>) object, fieldId);
            case 6 :
                return onChangeViewModelTermsAndConditionsRequired((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelTermsAndConditionsAccepted((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelPointsAmount((ObservableField<java.lang.String>) object, fieldId);
        }
        // An id with no case reports no change, so nothing is scheduled.
        return false;
    }
    private boolean onChangeTimerBinding(nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding TimerBinding, int fieldId) {
        // Only a whole-object change (BR._all) marks the value dirty; any other property id
        // returns false and triggers no rebind. Every handler below follows the same rule for its
        // own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPaymentFormIsValid(androidx.databinding.ObservableBoolean ViewModelPaymentFormIsValid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPayButtonLabel(ObservableField<android.text.SpannableString> ViewModelPayButtonLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPaymentFormIsProcessing(androidx.databinding.ObservableBoolean ViewModelPaymentFormIsProcessing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPaymentFormIsPreparing(androidx.databinding.ObservableBoolean ViewModelPaymentFormIsPreparing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPartialPaymentsToDisplay(androidx.databinding.ObservableList<nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel> ViewModelPartialPaymentsToDisplay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTermsAndConditionsRequired(androidx.databinding.ObservableBoolean ViewModelTermsAndConditionsRequired, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTermsAndConditionsAccepted(androidx.databinding.ObservableBoolean ViewModelTermsAndConditionsAccepted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPointsAmount(ObservableField<java.lang.String> ViewModelPointsAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The snapshot is taken and the field cleared under the same lock, so a change arriving
        // while views are updated sets fresh bits for the next pass instead of being wiped by this
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPointsAmountJavaLangObjectNull = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsPreparing = false;
        boolean notViewModelPaymentFormIsPreparing = false;
        // The view model is read once so the whole pass works on one instance, even if
        // setViewModel runs meanwhile.
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel viewModel = mViewModel;
        // Locals start as false or null; when the view model or an observable is null, the views
        // receive those defaults, e.g. hidden spinners and null text.
        boolean viewModelPartialPaymentsToDisplayEmpty = false;
        androidx.databinding.ObservableList<nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.total.TotalPartialPaymentViewModel> viewModelPartialPaymentsToDisplay = null;
        java.lang.String javaLangStringViewModelPointsAmount = null;
        androidx.databinding.ObservableBoolean viewModelTermsAndConditionsAccepted = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsRequired = false;
        boolean notViewModelTermsAndConditionsRequired = false;
        java.lang.CharSequence payNowButtonText = null;
        OnClickableTextClickedListenerImpl viewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener = null;
        androidx.databinding.ObservableBoolean viewModelPaymentFormIsPreparing = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAccepted = false;
        androidx.databinding.ObservableField<android.text.SpannableString> viewModelPayButtonLabel = null;
        androidx.databinding.ObservableBoolean viewModelPaymentFormIsValid = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPointsAmount = null;
        androidx.databinding.ObservableBoolean viewModelPaymentFormIsProcessing = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsValid = false;
        boolean viewModelPaymentFormIsValidAndNotProcessing = false;
        boolean payNowButtonEnabled = false;
        androidx.databinding.ObservableBoolean viewModelTermsAndConditionsRequired = null;

        // 0x6ca covers the view model, full refresh, valid, processing, terms-required and
        // terms-accepted bits, which are all inputs to the pay button's enabled state.
        if ((dirtyFlags & 0x6caL) != 0) {


                if (viewModel != null) {
                    // read viewModel.paymentFormIsValid
                    viewModelPaymentFormIsValid = viewModel.getPaymentFormIsValid();
                }
                // Registers id 1 on the current observable; a null argument removes the old
                // registration, and a different instance replaces it.
                updateRegistration(1, viewModelPaymentFormIsValid);


                if (viewModelPaymentFormIsValid != null) {
                    // read viewModel.paymentFormIsValid.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsValid = viewModelPaymentFormIsValid.get();
                }
            // Marks which side of "valid ? !processing : false" is live: 0x10000 when valid,
            // 0x8000 when not. Only the 0x10000 side goes on to reread processing below.
            if((dirtyFlags & 0x6caL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsValid) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        // 0x60c covers the pay button text, which depends on the view model, processing and the
        // label bit 0x4.
        if ((dirtyFlags & 0x60cL) != 0) {


                if (viewModel != null) {
                    // read viewModel.paymentFormIsProcessing
                    viewModelPaymentFormIsProcessing = viewModel.getPaymentFormIsProcessing();
                }
                updateRegistration(3, viewModelPaymentFormIsProcessing);


                if (viewModelPaymentFormIsProcessing != null) {
                    // read viewModel.paymentFormIsProcessing.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing = viewModelPaymentFormIsProcessing.get();
                }
            // 0x800 (not processing) makes the label be read further down; 0x1000 leaves the text
            // empty instead.
            if((dirtyFlags & 0x60cL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // With no view model, preparing unboxes to false, so the list is shown and its spinner
        // hidden.
        if ((dirtyFlags & 0x610L) != 0) {


                if (viewModel != null) {
                    // read viewModel.paymentFormIsPreparing
                    viewModelPaymentFormIsPreparing = viewModel.getPaymentFormIsPreparing();
                }
                updateRegistration(4, viewModelPaymentFormIsPreparing);


                if (viewModelPaymentFormIsPreparing != null) {
                    // read viewModel.paymentFormIsPreparing.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsPreparing = viewModelPaymentFormIsPreparing.get();
                }


                // read !viewModel.paymentFormIsPreparing.get()
                notViewModelPaymentFormIsPreparing = !androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsPreparing;
        }
        // After this block the separator flag holds the negation of isEmpty(): true for a list
        // with entries, false for an empty list, and true for a null list, because isEmpty then
        // stays at its default false before the negation.
        if ((dirtyFlags & 0x620L) != 0) {



                if (viewModel != null) {
                    // read viewModel.partialPaymentsToDisplay
                    viewModelPartialPaymentsToDisplay = viewModel.getPartialPaymentsToDisplay();
                }
                updateRegistration(5, viewModelPartialPaymentsToDisplay);


                if (viewModelPartialPaymentsToDisplay != null) {
                    // read viewModel.partialPaymentsToDisplay.isEmpty()
                    viewModelPartialPaymentsToDisplayEmpty = viewModelPartialPaymentsToDisplay.isEmpty();
                }


                // read !viewModel.partialPaymentsToDisplay.isEmpty()
                viewModelPartialPaymentsToDisplayEmpty = !viewModelPartialPaymentsToDisplayEmpty;
        }
        // This read only drives the terms container's visibility; the enabled calculation rereads
        // the same observable under 0x40000.
        if ((dirtyFlags & 0x640L) != 0) {


                if (viewModel != null) {
                    // read viewModel.termsAndConditionsRequired
                    viewModelTermsAndConditionsRequired = viewModel.getTermsAndConditionsRequired();
                }
                updateRegistration(6, viewModelTermsAndConditionsRequired);


                if (viewModelTermsAndConditionsRequired != null) {
                    // read viewModel.termsAndConditionsRequired.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsRequired = viewModelTermsAndConditionsRequired.get();
                }
        }
        if ((dirtyFlags & 0x600L) != 0) {

                    // One listener object is kept in the field and pointed at the current view
                    // model by setValue. With no view model the local stays null, so clickableText
                    // receives no listener.
                    if (viewModel != null) {
                        // read viewModel::termsClicked
                        viewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener = (((mViewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener == null) ? (mViewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener = new OnClickableTextClickedListenerImpl()) : mViewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener).setValue(viewModel));
                    }
        }
        // Drives the checkbox's checked state; the enabled calculation reads the same observable
        // again under 0x2000.
        if ((dirtyFlags & 0x680L) != 0) {


                if (viewModel != null) {
                    // read viewModel.termsAndConditionsAccepted
                    viewModelTermsAndConditionsAccepted = viewModel.getTermsAndConditionsAccepted();
                }
                updateRegistration(7, viewModelTermsAndConditionsAccepted);


                if (viewModelTermsAndConditionsAccepted != null) {
                    // read viewModel.termsAndConditionsAccepted.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAccepted = viewModelTermsAndConditionsAccepted.get();
                }
        }
        // The points label and value are shown whenever the text is non-null, so an empty string
        // still makes both visible.
        if ((dirtyFlags & 0x700L) != 0) {


                if (viewModel != null) {
                    // read viewModel.pointsAmount
                    viewModelPointsAmount = viewModel.getPointsAmount();
                }
                updateRegistration(8, viewModelPointsAmount);


                if (viewModelPointsAmount != null) {
                    // read viewModel.pointsAmount.get()
                    javaLangStringViewModelPointsAmount = viewModelPointsAmount.get();
                }


                // read viewModel.pointsAmount.get() != null
                viewModelPointsAmountJavaLangObjectNull = javaLangStringViewModelPointsAmount != null;
        }

        // Set only when valid was true. It rereads processing and negates it to form the second
        // operand of valid && !processing, and it sets the processing branch bits again in case
        // this path alone ran.
        if ((dirtyFlags & 0x10000L) != 0) {
            if (viewModel != null) {
                // read viewModel.paymentFormIsProcessing
                viewModelPaymentFormIsProcessing = viewModel.getPaymentFormIsProcessing();
            }
            updateRegistration(3, viewModelPaymentFormIsProcessing);


            if (viewModelPaymentFormIsProcessing != null) {
                // read viewModel.paymentFormIsProcessing.get()
                androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing = viewModelPaymentFormIsProcessing.get();
            }
                if((dirtyFlags & 0x60cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // read !viewModel.paymentFormIsProcessing.get()
                viewModelPaymentFormIsValidAndNotProcessing = !androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing;
        }
        // When valid is false, processing is ignored and the result is false. Example: valid true
        // and processing true gives false, so 0x20000 is set and the button ends up disabled.
        if ((dirtyFlags & 0x6caL) != 0) {
                // read viewModel.paymentFormIsValid.get() ? !viewModel.paymentFormIsProcessing.get() : false
            viewModelPaymentFormIsValidAndNotProcessing = androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsValid ? viewModelPaymentFormIsValidAndNotProcessing : false;
            if ((dirtyFlags & 0x6caL) != 0) {
                if(viewModelPaymentFormIsValidAndNotProcessing) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }

        // 0x40800 combines the two reasons to read more: not processing (0x800) needs the label,
        // and valid and not processing (0x40000) needs terms-required for the enabled state.
        if ((dirtyFlags & 0x40800L) != 0) {
            if ((dirtyFlags & 0x800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.payButtonLabel
                    viewModelPayButtonLabel = viewModel.getPayButtonLabel();
                }
                // The label observable is registered only on this branch, i.e. when processing is
                // false.
                updateRegistration(2, viewModelPayButtonLabel);


                if (viewModelPayButtonLabel != null) {
                    // read viewModel.payButtonLabel.get()
                    payNowButtonText = viewModelPayButtonLabel.get();
                }
            }
            // terms-required is read and negated here. 0x4000 (not required) enables the button
            // without looking at acceptance; 0x2000 (required) makes acceptance be read below.
            if ((dirtyFlags & 0x40000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.termsAndConditionsRequired
                    viewModelTermsAndConditionsRequired = viewModel.getTermsAndConditionsRequired();
                }
                updateRegistration(6, viewModelTermsAndConditionsRequired);


                if (viewModelTermsAndConditionsRequired != null) {
                    // read viewModel.termsAndConditionsRequired.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsRequired = viewModelTermsAndConditionsRequired.get();
                }


                // read !viewModel.termsAndConditionsRequired.get()
                notViewModelTermsAndConditionsRequired = !androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsRequired;
                if((dirtyFlags & 0x40000L) != 0) {
                    if(notViewModelTermsAndConditionsRequired) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
        }
        // While processing, the empty text leaves room for the processing spinner; otherwise
        // payNowButtonText keeps the label read under 0x800.
        if ((dirtyFlags & 0x60cL) != 0) {
            // read viewModel.paymentFormIsProcessing.get() ? "" : viewModel.payButtonLabel.get()
            if (androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing) {
                payNowButtonText = "";
            }
        }
        // Acceptance is read for the enabled state only when terms are required.
        if ((dirtyFlags & 0x2000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.termsAndConditionsAccepted
                    viewModelTermsAndConditionsAccepted = viewModel.getTermsAndConditionsAccepted();
                }
                updateRegistration(7, viewModelTermsAndConditionsAccepted);


                if (viewModelTermsAndConditionsAccepted != null) {
                    // read viewModel.termsAndConditionsAccepted.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAccepted = viewModelTermsAndConditionsAccepted.get();
                }
        }
        // Example: valid, not processing, terms required and unchecked sets 0x40000 and 0x2000 and
        // reads accepted as false, so the button is disabled. Ticking the box sets accepted, bit
        // 0x80 reruns this block, and the result becomes true.
        if ((dirtyFlags & 0x6caL) != 0) {
            // enabled when the form is valid, not processing, and the terms are either not required or accepted
            payNowButtonEnabled = viewModelPaymentFormIsValidAndNotProcessing ? (((dirtyFlags & 0x40000L) != 0) ? (notViewModelTermsAndConditionsRequired ? true : androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAccepted) : false) : false;
        }

        // The list and its preparing spinner are always given opposite visibility.
        if ((dirtyFlags & 0x610L) != 0) {
            Bindings.bindVisibility(this.list, notViewModelPaymentFormIsPreparing);
            Bindings.bindVisibility(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsPreparing);
        }
        if ((0x700L & dirtyFlags) != 0) {
            // The label and the value share one visibility flag, so they appear and disappear
            // together.
            Bindings.bindVisibility(this.loyaltyPointsLabel, viewModelPointsAmountJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loyaltyPointsValue, javaLangStringViewModelPointsAmount);
            Bindings.bindVisibility(this.loyaltyPointsValue, viewModelPointsAmountJavaLangObjectNull);
        }
        // 0x608 leaves out the label bit 0x4 that 0x60c includes, because this spinner depends
        // only on processing.
        if ((0x608L & dirtyFlags) != 0) {
            Bindings.bindVisibility(this.mboundView10, androidxDatabindingViewDataBindingSafeUnboxViewModelPaymentFormIsProcessing);
        }
        if ((dirtyFlags & 0x6caL) != 0) {
            this.payNowButton.setEnabled(payNowButtonEnabled);
        }
        // The listeners are attached only on a full refresh. Both read mViewModel when they fire,
        // so a new view model needs no reattachment.
        if ((dirtyFlags & 0x400L) != 0) {
            this.payNowButton.setOnClickListener(mCallback62);
            // A null plain listener plus the inverse listener means each user toggle is written
            // back into termsAndConditionsAccepted.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.termsCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, termsCheckboxandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x60cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.payNowButton, payNowButtonText);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            Bindings.bindVisibility(this.separator, viewModelPartialPaymentsToDisplayEmpty);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            // A user toggle written back through the inverse listener sets bit 0x80, so this line
            // runs again with the value just written.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.termsCheckbox, androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsAccepted);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // Shows the terms row only when terms are required; with no view model it stays
            // hidden.
            Bindings.bindVisibility(this.termsContainer, androidxDatabindingViewDataBindingSafeUnboxViewModelTermsAndConditionsRequired);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // Builds the clickable terms text from two string resources; with no view model the
            // listener is null.
            nz.co.garlerex.android.movie.abc.binding.Bindings.clickableText(this.termsText, this.termsText.getResources().getString(R.string.loyalty_signup_agree_to_tnc), this.termsText.getResources().getString(R.string.payment_terms_and_conditions_text), viewModelTermsClickedNzCoVistaAndroidMovieAbcBindingBindingsOnClickableTextClickedListener);
        }
        // The badge binding runs its own pending bindings at the end of the same pass.
        executeBindingsOn(timerBinding);
    }
    // Listener Stub Implementations
    public static class OnClickableTextClickedListenerImpl implements nz.co.garlerex.android.movie.abc.binding.Bindings.OnClickableTextClickedListener {
        /**
         * View model the click is forwarded to; it is replaced on each rebind through setValue.
         */
        private nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel value;
        @Override
        public void onClick() {
            // In this class setValue is called only with a non-null view model, so a listener
            // handed to clickableText always has a value here.
            this.value.termsClicked();
        }
        /**
         * Returns null for a null view model so the caller ends up with no listener; otherwise
         * returns this, which lets the cached object be reused inline.
         */
        public OnClickableTextClickedListenerImpl setValue(nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Runs when the checkbox's checked state changes and copies that state into the view model.
     */
    private InverseBindingListener termsCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.termsAndConditionsAccepted
            //         is viewModel.termsAndConditionsAccepted.set((boolean) callbackArg_0)
            boolean callbackArg_0 = termsCheckbox.isChecked();
            // localize variables for thread safety
            // viewModel
            nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.termsAndConditionsAccepted != null
            boolean viewModelTermsAndConditionsAcceptedJavaLangObjectNull = false;
            // viewModel.termsAndConditionsAccepted
            androidx.databinding.ObservableBoolean viewModelTermsAndConditionsAccepted = null;


            // With a null view model or a null accepted observable, the toggle changes only the
            // checkbox and nothing in the model.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelTermsAndConditionsAccepted = viewModel.getTermsAndConditionsAccepted();

                viewModelTermsAndConditionsAcceptedJavaLangObjectNull = (viewModelTermsAndConditionsAccepted) != (null);
                if (viewModelTermsAndConditionsAcceptedJavaLangObjectNull) {




                    // Setting the registered id-7 observable sets dirty bit 0x80, and the rebind
                    // that follows re-evaluates the checkbox and the pay button's enabled state.
                    viewModelTermsAndConditionsAccepted.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.PaymentOptionsListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because only one callback, id 1, is ever created; a click with
        // no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // Calls payNow on the view model held at click time, not the one from the last rebind.
            viewModel.payNow();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timer
        flag 1 (0x2L): viewModel.paymentFormIsValid
        flag 2 (0x4L): viewModel.payButtonLabel
        flag 3 (0x8L): viewModel.paymentFormIsProcessing
        flag 4 (0x10L): viewModel.paymentFormIsPreparing
        flag 5 (0x20L): viewModel.partialPaymentsToDisplay
        flag 6 (0x40L): viewModel.termsAndConditionsRequired
        flag 7 (0x80L): viewModel.termsAndConditionsAccepted
        flag 8 (0x100L): viewModel.pointsAmount
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
        flag 11 (0x800L): viewModel.paymentFormIsProcessing.get() is false
        flag 12 (0x1000L): viewModel.paymentFormIsProcessing.get() is true
        flag 13 (0x2000L): !viewModel.termsAndConditionsRequired.get() is false
        flag 14 (0x4000L): !viewModel.termsAndConditionsRequired.get() is true
        flag 15 (0x8000L): viewModel.paymentFormIsValid.get() is false
        flag 16 (0x10000L): viewModel.paymentFormIsValid.get() is true
        flag 17 (0x20000L): viewModel.paymentFormIsValid.get() && !viewModel.paymentFormIsProcessing.get() is false
        flag 18 (0x40000L): viewModel.paymentFormIsValid.get() && !viewModel.paymentFormIsProcessing.get() is true
    flag mapping end*/
}
