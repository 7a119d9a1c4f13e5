/*
 * Binds a help-request screen to a GetHelpViewModel by holding the layout's views, watching the
 * view model's observable fields and pushing their values into view text, visibility, enabled
 * state, clickability and alpha. Each observable change sets one bit in mDirtyFlags through
 * onFieldChange, and requestRebind schedules executeBindings. executeBindings takes and clears
 * those bits, re-reads only the fields whose bit, view-model bit or initial-bind bit is set, then
 * updates only the views that depend on them. Clicks on four views go through numbered callbacks
 * into _internalCallbackOnClick, which forwards each to a view model action. Until setViewModel is
 * given a non-null model, fields bind as null, false or zero and clicks do nothing.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;

/**
 * Implements the click Listener so each numbered OnClickListener built in the constructor can call
 * back into _internalCallbackOnClick with its own id.
 */
public class FragmentGetHelpBindingImpl extends FragmentGetHelpBinding implements nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so mapBindings has nothing to expand.
        sIncludes = null;
        // help_methods has no bound expression, so it is found by id rather than by tag and placed
        // in slot 11 of the bindings array, which the constructor passes on as the RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.help_methods, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public FragmentGetHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots hold the root layout at index 0 plus the eleven child views handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentGetHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of local observable ids, 0 through 10, that updateRegistration and
        // onFieldChange use below.
        super(bindingComponent, root, 11
            , (android.widget.ImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The tags only let mapBindings locate each view; clearing them leaves the views untagged
        // once they are held in fields.
        this.closeButton.setTag(null);
        this.comments.setTag(null);
        this.confirmButton.setTag(null);
        this.gethelpButton.setTag(null);
        this.helpGoingDescription.setTag(null);
        this.helpGoingTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBtImage.setTag(null);
        this.progressImage.setTag(null);
        this.scrollComments.setTag(null);
        this.title.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Forces a first full bind so every view gets its initial values and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the -1 start value with only the initial-bind
                // bit; every mask tested in executeBindings includes 0x800, so this one bit makes
                // the next pass re-read every field and attach the click listeners.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one queued by an observable that has not yet been executed,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only one variable, the view model, is bindable here; a value of the wrong type fails the
     * cast and throws.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.viewModel leaves this binding unchanged and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel ViewModel) {
        // Id 9 watches the view model object itself; a change to it arrives as onChangeViewModel,
        // which sets this same 0x200 bit.
        updateRegistration(9, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every mask in executeBindings includes 0x200, so a new view model re-reads all
            // fields; for example 0x200 & 0xa10 is non-zero, so the title is fetched again from
            // the new model.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids here must match the ids used with updateRegistration in executeBindings; an unknown
        // id returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEnableSubmit((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelFormState((androidx.databinding.ObservableField<nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState>) object, fieldId);
            case 2 :
                return onChangeViewModelIsFinishedStatus((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelConfirmButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelOngoingTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsEditingStatue((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelInputComments((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelTitleIcon((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModel((nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel) object, fieldId);
            case 10 :
                return onChangeViewModelOngoingDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below follows the same rule: only a whole-object notification (BR._all) sets
     * that field's bit and asks for a rebind, and any other property id is ignored.
     */
    private boolean onChangeViewModelIsEnableSubmit(androidx.databinding.ObservableBoolean ViewModelIsEnableSubmit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormState(androidx.databinding.ObservableField<nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState> ViewModelFormState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFinishedStatus(androidx.databinding.ObservableBoolean ViewModelIsFinishedStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmButtonText(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOngoingTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelOngoingTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEditingStatue(androidx.databinding.ObservableBoolean ViewModelIsEditingStatue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInputComments(androidx.databinding.ObservableField<java.lang.String> ViewModelInputComments, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleIcon(androidx.databinding.ObservableInt ViewModelTitleIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOngoingDescription(androidx.databinding.ObservableField<java.lang.String> ViewModelOngoingDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel viewModel = mViewModel;
        boolean viewModelIsEnableSubmitBoolean0 = false;
        java.lang.String viewModelConfirmButtonTextGet = null;
        float viewModelIsEnableSubmitJavaLangObjectNullViewModelIsEnableSubmitBoolean0 = 0;
        androidx.databinding.ObservableBoolean viewModelIsEnableSubmit = null;
        androidx.databinding.ObservableInt viewModelTitleIcon = null;
        boolean viewModelIsFinishedStatusBoolean0 = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        boolean viewModelIsEditingStatueBooleanTrue = false;
        boolean viewModelIsEditingStatueBoolean0 = false;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelOngoingDescription = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelInputComments = null;
        nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState viewModelFormStateGet = null;
        boolean viewModelFormStateGetViewModelStateWaiting = false;
        androidx.databinding.ObservableBoolean viewModelIsEditingStatue = null;
        java.lang.String viewModelInputCommentsGet = null;
        androidx.databinding.ObservableField<nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState> viewModelFormState = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelConfirmButtonText = null;
        boolean viewModelFormStateGetNotStateWaiting = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelOngoingTitle = null;
        androidx.databinding.ObservableBoolean viewModelIsFinishedStatus = null;
        java.lang.String viewModelOngoingDescriptionGet = null;
        int viewModelTitleIconGet = 0;
        java.lang.String viewModelOngoingTitleGet = null;

        // 0xfff covers bits 0 to 11, all field bits plus the view-model and initial-bind bits;
        // with none set, no field is read.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0xa01 is the isEnableSubmit bit 0x1 plus the view-model bit 0x200 and the
            // initial-bind bit 0x800, so the field is re-read when it changes, when the model is
            // replaced, or on the first bind.
            if ((dirtyFlags & 0xa01L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isEnableSubmit
                        viewModelIsEnableSubmit = viewModel.isEnableSubmit();
                    }
                    // Registering even when the observable is null detaches the listener from any
                    // earlier observable held under id 0, so an old model can no longer mark this
                    // binding dirty.
                    updateRegistration(0, viewModelIsEnableSubmit);


                    // With no model or no observable the flag stays false, so the get-help button
                    // ends up disabled at alpha 0.5; true gives enabled at alpha 1.0.
                    if (viewModelIsEnableSubmit != null) {
                        // read viewModel.isEnableSubmit.get()
                        viewModelIsEnableSubmitBoolean0 = viewModelIsEnableSubmit.get();
                    }
                if((dirtyFlags & 0xa01L) != 0) {
                    if(viewModelIsEnableSubmitBoolean0) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read (viewModel.isEnableSubmit.get()) ? (1.0f) : (0.5f)
                    viewModelIsEnableSubmitJavaLangObjectNullViewModelIsEnableSubmitBoolean0 = ((viewModelIsEnableSubmitBoolean0) ? (1.0f) : (0.5f));
            }
            // A null model, observable or state does not equal STATE_WAITING, so it binds as not
            // waiting: the close button stays clickable and the progress image gets false.
            if ((dirtyFlags & 0xa02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.formState
                        viewModelFormState = viewModel.getFormState();
                    }
                    updateRegistration(1, viewModelFormState);


                    if (viewModelFormState != null) {
                        // read viewModel.formState.get()
                        viewModelFormStateGet = viewModelFormState.get();
                    }


                    // read viewModel.formState.get() == GetHelpState.STATE_WAITING
                    viewModelFormStateGetViewModelStateWaiting = (viewModelFormStateGet) == (nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel.GetHelpState.STATE_WAITING);
                    // read viewModel.formState.get() != GetHelpState.STATE_WAITING
                    viewModelFormStateGetNotStateWaiting = !viewModelFormStateGetViewModelStateWaiting;
            }
            // The finished flag drives three views at once further down, so it is read once here.
            if ((dirtyFlags & 0xa04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFinishedStatus
                        viewModelIsFinishedStatus = viewModel.isFinishedStatus();
                    }
                    updateRegistration(2, viewModelIsFinishedStatus);


                    if (viewModelIsFinishedStatus != null) {
                        // read viewModel.isFinishedStatus.get()
                        viewModelIsFinishedStatusBoolean0 = viewModelIsFinishedStatus.get();
                    }
            }
            // The confirm button text is read only when its own bit, the model bit or the
            // initial-bind bit is set; a null observable leaves the text null.
            if ((dirtyFlags & 0xa08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmButtonText
                        viewModelConfirmButtonText = viewModel.getConfirmButtonText();
                    }
                    updateRegistration(3, viewModelConfirmButtonText);


                    if (viewModelConfirmButtonText != null) {
                        // read viewModel.confirmButtonText.get()
                        viewModelConfirmButtonTextGet = viewModelConfirmButtonText.get();
                    }
            }
            // The title text follows the same pattern under mask 0xa10.
            if ((dirtyFlags & 0xa10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateRegistration(4, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            // The ongoing title uses mask 0xa20 and feeds helpGoingTitle below.
            if ((dirtyFlags & 0xa20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ongoingTitle
                        viewModelOngoingTitle = viewModel.getOngoingTitle();
                    }
                    updateRegistration(5, viewModelOngoingTitle);


                    if (viewModelOngoingTitle != null) {
                        // read viewModel.ongoingTitle.get()
                        viewModelOngoingTitleGet = viewModelOngoingTitle.get();
                    }
            }
            // Both the editing value and its negation are computed here, because the editing views
            // and the ongoing-status views take opposite values.
            if ((dirtyFlags & 0xa40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEditingStatue
                        viewModelIsEditingStatue = viewModel.isEditingStatue();
                    }
                    updateRegistration(6, viewModelIsEditingStatue);


                    if (viewModelIsEditingStatue != null) {
                        // read viewModel.isEditingStatue.get()
                        viewModelIsEditingStatueBoolean0 = viewModelIsEditingStatue.get();
                    }


                    // read !viewModel.isEditingStatue.get()
                    viewModelIsEditingStatueBooleanTrue = !viewModelIsEditingStatueBoolean0;
            }
            // The comments text follows mask 0xa80 and is written back into the comments view.
            if ((dirtyFlags & 0xa80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inputComments
                        viewModelInputComments = viewModel.getInputComments();
                    }
                    updateRegistration(7, viewModelInputComments);


                    if (viewModelInputComments != null) {
                        // read viewModel.inputComments.get()
                        viewModelInputCommentsGet = viewModelInputComments.get();
                    }
            }
            // 0xb00 is the titleIcon bit 0x100 with the model and initial-bind bits; a missing
            // observable yields 0.
            if ((dirtyFlags & 0xb00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleIcon
                        viewModelTitleIcon = viewModel.getTitleIcon();
                    }
                    updateRegistration(8, viewModelTitleIcon);


                    if (viewModelTitleIcon != null) {
                        // read viewModel.titleIcon.get()
                        viewModelTitleIconGet = viewModelTitleIcon.get();
                    }
            }
            // 0xe00 is the ongoingDescription bit 0x400 with the model and initial-bind bits.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ongoingDescription
                        viewModelOngoingDescription = viewModel.getOngoingDescription();
                    }
                    updateRegistration(10, viewModelOngoingDescription);


                    if (viewModelOngoingDescription != null) {
                        // read viewModel.ongoingDescription.get()
                        viewModelOngoingDescriptionGet = viewModelOngoingDescription.get();
                    }
            }
        }
        // The close button's listener and clickability are set together; while the form state is
        // STATE_WAITING the button is made unclickable and the progress image gets true.
        if ((dirtyFlags & 0xa02L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.closeButton, mCallback1, viewModelFormStateGetNotStateWaiting);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.progressImage, viewModelFormStateGetViewModelStateWaiting);
        }
        // The other three click listeners never change, so they are attached only on the
        // initial-bind pass and not on later rebinds.
        if ((dirtyFlags & 0x800L) != 0) {

            this.comments.setOnClickListener(mCallback2);
            this.confirmButton.setOnClickListener(mCallback3);
            this.gethelpButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xa80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.comments, viewModelInputCommentsGet);
        }
        // One finished flag sets the confirm button's visibility and its enabled state, and the
        // visibility of the button progress image.
        if ((dirtyFlags & 0xa04L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.confirmButton, viewModelIsFinishedStatusBoolean0);
            this.confirmButton.setEnabled(viewModelIsFinishedStatusBoolean0);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.progressBtImage, viewModelIsFinishedStatusBoolean0);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, viewModelConfirmButtonTextGet);
        }
        // Editing true passes true to the get-help button, comment scroll area and title and false
        // to the ongoing title and description; editing false reverses every one of them.
        if ((dirtyFlags & 0xa40L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.gethelpButton, viewModelIsEditingStatueBoolean0);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.helpGoingDescription, viewModelIsEditingStatueBooleanTrue);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.helpGoingTitle, viewModelIsEditingStatueBooleanTrue);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.scrollComments, viewModelIsEditingStatueBoolean0);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.title, viewModelIsEditingStatueBoolean0);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            // View.setAlpha exists only from API level 11, hence the build check; setEnabled below
            // needs no such guard.
            if(getBuildSdkInt() >= 11) { this.gethelpButton.setAlpha(viewModelIsEnableSubmitJavaLangObjectNullViewModelIsEnableSubmitBoolean0); }
            this.gethelpButton.setEnabled(viewModelIsEnableSubmitBoolean0);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.helpGoingDescription, viewModelOngoingDescriptionGet);
        }
        if ((dirtyFlags & 0xa20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.helpGoingTitle, viewModelOngoingTitleGet);
        }
        // The int read from titleIcon is handed on as is; a missing observable passes 0.
        if ((dirtyFlags & 0xb00L) != 0) {

            nz.co.garlerex.android.movie.abc.binding.Bindings.setAnimation(this.progressBtImage, viewModelTitleIconGet);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
    }
    /**
     * Runs on each click of the four views with the callback id that was given to its
     * OnClickListener.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        nz.co.garlerex.android.movie.abc.feature.gethelp.GetHelpViewModel viewModel = mViewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);



        // Each id calls one model action, and a click made while no model is set is dropped
        // without effect.
        switch(sourceId) {
            case 3: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // viewModel.confirm()
                    viewModel.confirm();
                }
                break;
            }
            case 4: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // viewModel.getHelp()
                    viewModel.getHelp();
                }
                break;
            }
            case 1: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // viewModel.dismiss()
                    viewModel.dismiss();
                }
                break;
            }
            case 2: {
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // viewModel.editMessageRequest()
                    viewModel.editMessageRequest();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.isEnableSubmit
        flag 1 (0x2L): viewModel.formState
        flag 2 (0x4L): viewModel.isFinishedStatus
        flag 3 (0x8L): viewModel.confirmButtonText
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.ongoingTitle
        flag 6 (0x40L): viewModel.isEditingStatue
        flag 7 (0x80L): viewModel.inputComments
        flag 8 (0x100L): viewModel.titleIcon
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): viewModel.ongoingDescription
        flag 11 (0x800L): initial bind
        flag 12 (0x1000L): viewModel.isEnableSubmit.get() false
        flag 13 (0x2000L): viewModel.isEnableSubmit.get() true
    flag mapping end*/
}
