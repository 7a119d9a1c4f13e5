/*
 * Binds a detail row layout to three variables. A row view model supplies the title, primary,
 * secondary and additional text as observable fields. An unavailable view model supplies a message
 * and an isUnavailable flag, and hasSelection is a nullable Boolean. Setters and field-change
 * callbacks only OR bits into mDirtyFlags under the instance lock and ask for a rebind;
 * executeBindings later takes and clears those bits and recomputes only the views whose inputs
 * changed. Each observable field read during a pass is registered under a fixed local id from 0 to
 * 5, which is how onFieldChange maps a later change back to its dirty bit. Visibility is chained:
 * the details container shows when primary or secondary text is non-empty, each of those lines
 * shows only when non-empty and not unavailable, and the unavailable label shows only when
 * unavailable with no selection.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel;
import nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;
import nz.co.garlerex.android.movie.abc.BR;

public class SelectionDetailBindingImpl extends SelectionDetailBinding  {

    /**
     * No included layouts and no views found by id alone, so mapBindings reaches all seven views
     * through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The container whose visibility follows detailsVisible; it is held here because no base-class
     * field exposes it.
     */
    @NonNull
    private final LinearLayout mboundView2;

    /**
     * Bits 0x1 to 0x20 are the observable fields with local ids 0 to 5 (message, primary,
     * isUnavailable, secondary, title, additional). 0x40 is unavailableViewModel, 0x80
     * hasSelection, 0x100 viewModel and 0x200 a full rebind. Bits 0x400 to 0x20000 are branch bits
     * set only on the local copy inside executeBindings. The field starts with all bits set, but
     * the constructor's invalidateAll replaces that with 0x200.
     */
    private long mDirtyFlags = -1L;

    public SelectionDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views, indices 0 to 6, are mapped from root before the private constructor casts
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SelectionDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable-field listener slots, matching local ids 0 to 5 in
        // onFieldChange; the five TextViews are handed to the base class in its field order.
        super(bindingComponent, root, 6
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            );
        // Tags used to locate views during mapping are cleared once each view is captured.
        this.additional.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.primary.setTag(null);
        this.secondary.setTag(null);
        this.title.setTag(null);
        this.unavailableLabel.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view, even while all three
        // variables are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: every input mask tested in executeBindings contains
                // 0x200, so this one bit already covers any partial bits set earlier.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a field change not yet bound, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id to the matching typed setter. An unknown id returns false and
        // changes nothing, while a value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (BR.unavailableViewModel == variableId) {
            setUnavailableViewModel((IDetailRowUnavailableViewModel) variable);
        }
        else if (BR.hasSelection == variableId) {
            setHasSelection((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((IDetailRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUnavailableViewModel(@Nullable IDetailRowUnavailableViewModel UnavailableViewModel) {
        // The reference is replaced before 0x40 is marked, so the next pass reads the new model
        // and re-registers its message and isUnavailable fields.
        this.mUnavailableViewModel = UnavailableViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies anything observing this binding's variable, then schedules executeBindings
        // instead of binding immediately.
        notifyPropertyChanged(BR.unavailableViewModel);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable IDetailRowViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 sits in every mask that reads the row model: title, primary, secondary,
            // additional and the details container.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setHasSelection(@Nullable java.lang.Boolean HasSelection) {
        // Null is accepted here; executeBindings unboxes it with safeUnbox, so null behaves like
        // false.
        this.mHasSelection = HasSelection;
        synchronized(this) {
            // Only the masks 0x2c5 and 0x2c4 contain 0x80, so a selection change re-reads
            // isUnavailable and rebinds only the unavailable label's visibility.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.hasSelection);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration during executeBindings, so each
        // cast must match the type registered in that slot. True tells the caller a rebind is
        // needed; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeUnavailableViewModelUnavailableMessage((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPrimaryDetail((ObservableField<java.lang.CharSequence>) object, fieldId);
            case 2 :
                return onChangeUnavailableViewModelIsUnavailable((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelSecondaryDetail((ObservableField<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((ObservableField<java.lang.CharSequence>) object, fieldId);
            case 5 :
                return onChangeViewModelAdditionalInformation((ObservableField<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUnavailableViewModelUnavailableMessage(ObservableField<java.lang.String> UnavailableViewModelUnavailableMessage1, int fieldId) {
        // Only fieldId 0 counts as a change of the field's value; any other id returns false and
        // no rebind follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Only the bit is set here; the rebind is left to the caller, which acts on the true
            // result.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelPrimaryDetail(ObservableField<java.lang.CharSequence> ViewModelPrimaryDetail1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Primary text feeds its own text and visibility and the details container, and it can
            // decide whether secondary must be read at all.
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeUnavailableViewModelIsUnavailable(ObservableBoolean UnavailableViewModelIsUnavailable1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // 0x4 appears in the label's mask and in the primary and secondary visibility masks,
            // because the flag gates all three.
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelSecondaryDetail(ObservableField<java.lang.CharSequence> ViewModelSecondaryDetail1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeViewModelTitle(ObservableField<java.lang.CharSequence> ViewModelTitle1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeViewModelAdditionalInformation(ObservableField<java.lang.CharSequence> ViewModelAdditionalInformation1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared in one locked step, so changes that arrive while views are
        // being updated set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence viewModelAdditionalInformationGet = null;
        // Variables are copied into locals once, so the whole pass works on one set of references.
        IDetailRowUnavailableViewModel unavailableViewModel = mUnavailableViewModel;
        java.lang.String unavailableViewModelUnavailableMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> unavailableViewModelUnavailableMessage = null;
        java.lang.Boolean hasSelection = mHasSelection;
        IDetailRowViewModel viewModel = mViewModel;
        boolean unavailableViewModelIsUnavailableGet = false;
        java.lang.CharSequence viewModelTitleGet = null;
        java.lang.CharSequence viewModelSecondaryDetailGet = null;
        ObservableBoolean unavailableViewModelIsUnavailable = null;
        boolean viewModelSecondaryDetailIsEmpty = false;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelTitle = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelPrimaryDetail = null;
        boolean viewModelPrimaryDetailIsEmpty = false;
        java.lang.CharSequence viewModelPrimaryDetailGet = null;
        boolean viewModelAdditionalInformationIsEmpty = false;
        ObservableField<java.lang.CharSequence> viewModelSecondaryDetail = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelAdditionalInformation = null;
        boolean primaryVisible = false;
        boolean secondaryVisible = false;

        // 0x2c5 covers everything fed by the unavailable model: its message, its flag, the model
        // itself, hasSelection and a full rebind.
        if ((dirtyFlags & 0x2c5L) != 0) {


                // Message path: runs when the model or its message field changed, or on a full
                // rebind.
                if ((dirtyFlags & 0x241L) != 0) {

                        if (unavailableViewModel != null) {
                            // read unavailableViewModel.unavailableMessage
                            unavailableViewModelUnavailableMessage = unavailableViewModel.getUnavailableMessage();
                        }
                        // Points listener slot 0 at the current message field, or at nothing when
                        // the model is null, so later message changes reach onFieldChange with id
                        // 0.
                        updateRegistration(0, unavailableViewModelUnavailableMessage);


                        // With no model or no field, the message stays null and the label receives
                        // null text.
                        if (unavailableViewModelUnavailableMessage != null) {
                            // read unavailableViewModel.unavailableMessage.get()
                            unavailableViewModelUnavailableMessageGet = unavailableViewModelUnavailableMessage.get();
                        }
                }
                if ((dirtyFlags & 0x2c4L) != 0) {

                        if (unavailableViewModel != null) {
                            // read unavailableViewModel.isUnavailable
                            unavailableViewModelIsUnavailable = unavailableViewModel.isUnavailable();
                        }
                        updateRegistration(2, unavailableViewModelIsUnavailable);


                        // A missing model or field leaves the flag false, so the row is treated as
                        // available.
                        if (unavailableViewModelIsUnavailable != null) {
                            // read unavailableViewModel.isUnavailable.get()
                            unavailableViewModelIsUnavailableGet = unavailableViewModelIsUnavailable.get();
                        }
                    // Records the flag as a branch bit on the local copy: 0x8000 when unavailable
                    // and 0x4000 when available. Only 0x8000 is tested later, by noSelection.
                    if((dirtyFlags & 0x2c4L) != 0) {
                        if(unavailableViewModelIsUnavailableGet) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                }
        }

        // 0x37e covers every row-model input plus the unavailable model and its flag, which gate
        // the detail lines' visibility.
        if ((dirtyFlags & 0x37eL) != 0) {


                if ((dirtyFlags & 0x34eL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.primaryDetail
                            viewModelPrimaryDetail = viewModel.getPrimaryDetail();
                        }
                        // Slot 1 follows the current primary field; a null model or field leaves
                        // the text null and isEmpty true.
                        updateRegistration(1, viewModelPrimaryDetail);


                        if (viewModelPrimaryDetail != null) {
                            // read viewModel.primaryDetail.get()
                            viewModelPrimaryDetailGet = viewModelPrimaryDetail.get();
                        }


                        // read TextUtils.isEmpty(viewModel.primaryDetail.get())
                        viewModelPrimaryDetailIsEmpty = TextUtils.isEmpty(viewModelPrimaryDetailGet);
                    // Branch bits for the details container, set only when its mask 0x30a is
                    // dirty: 0x400 for empty and 0x800 for non-empty. 0x400 later forces a read of
                    // secondary.
                    if((dirtyFlags & 0x30aL) != 0) {
                        if(viewModelPrimaryDetailIsEmpty) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // Branch bits for the primary line's visibility: 0x20000 (non-empty) triggers
                    // the isUnavailable read below, while 0x10000 leaves primaryVisible false.
                    if((dirtyFlags & 0x346L) != 0) {
                        if(viewModelPrimaryDetailIsEmpty) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }
                // Secondary is read here only when one of its own inputs is dirty; a change to
                // primary alone leaves it to the 0x400 branch.
                if ((dirtyFlags & 0x34cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.secondaryDetail
                            viewModelSecondaryDetail = viewModel.getSecondaryDetail();
                        }
                        updateRegistration(3, viewModelSecondaryDetail);


                        if (viewModelSecondaryDetail != null) {
                            // read viewModel.secondaryDetail.get()
                            viewModelSecondaryDetailGet = viewModelSecondaryDetail.get();
                        }


                        // read TextUtils.isEmpty(viewModel.secondaryDetail.get())
                        viewModelSecondaryDetailIsEmpty = TextUtils.isEmpty(viewModelSecondaryDetailGet);
                    // 0x2000 (non-empty) makes the pass check isUnavailable for the secondary
                    // line; 0x1000 leaves secondaryVisible false.
                    if((dirtyFlags & 0x34cL) != 0) {
                        if(viewModelSecondaryDetailIsEmpty) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                }
                // Title has no visibility rule, so only its text is refreshed, from slot 4.
                if ((dirtyFlags & 0x310L) != 0) {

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
                // One read through slot 5 drives both the text and the visibility of the
                // additional view.
                if ((dirtyFlags & 0x320L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.additionalInformation
                            viewModelAdditionalInformation = viewModel.getAdditionalInformation();
                        }
                        updateRegistration(5, viewModelAdditionalInformation);


                        if (viewModelAdditionalInformation != null) {
                            // read viewModel.additionalInformation.get()
                            viewModelAdditionalInformationGet = viewModelAdditionalInformation.get();
                        }


                        // read TextUtils.isEmpty(viewModel.additionalInformation.get())
                        viewModelAdditionalInformationIsEmpty = TextUtils.isEmpty(viewModelAdditionalInformationGet);
                }
        }

        // primary detail is not empty: it is shown unless the selection is unavailable
        if ((dirtyFlags & 0x20000L) != 0) {

                // isUnavailable is re-read because this branch can run when the 0x2c4 block did
                // not. For example, setting only a new row model (0x100) with non-empty primary
                // text reaches this branch but skips that block.
                if (unavailableViewModel != null) {
                    // read unavailableViewModel.isUnavailable
                    unavailableViewModelIsUnavailable = unavailableViewModel.isUnavailable();
                }
                updateRegistration(2, unavailableViewModelIsUnavailable);
                if (unavailableViewModelIsUnavailable != null) {
                    // read unavailableViewModel.isUnavailable.get()
                    unavailableViewModelIsUnavailableGet = unavailableViewModelIsUnavailable.get();
                }
            if((dirtyFlags & 0x2c4L) != 0) {
                if(unavailableViewModelIsUnavailableGet) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // The line is visible when the row is available; the combined rule below also
                // requires non-empty primary text.
                primaryVisible = !unavailableViewModelIsUnavailableGet;
        }
        // primary detail is empty: the secondary detail decides whether the details are shown
        if ((dirtyFlags & 0x400L) != 0) {

                    // With primary empty, secondary alone decides whether the container shows, so
                    // it is read here even if none of its own inputs changed.
                    if (viewModel != null) {
                        // read viewModel.secondaryDetail
                        viewModelSecondaryDetail = viewModel.getSecondaryDetail();
                    }
                    updateRegistration(3, viewModelSecondaryDetail);


                    if (viewModelSecondaryDetail != null) {
                        // read viewModel.secondaryDetail.get()
                        viewModelSecondaryDetailGet = viewModelSecondaryDetail.get();
                    }


                    // read TextUtils.isEmpty(viewModel.secondaryDetail.get())
                    viewModelSecondaryDetailIsEmpty = TextUtils.isEmpty(viewModelSecondaryDetailGet);
                    if((dirtyFlags & 0x34cL) != 0) {
                        if(viewModelSecondaryDetailIsEmpty) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
        }

        // Example: primary empty and secondary "Sold out" give false || true, so the container
        // shows; both empty hide it. When primary is non-empty, the secondary flag is never
        // needed. With 0x30a clean the value is false but is never applied.
        boolean detailsVisible = ((dirtyFlags & 0x30aL) != 0) && (!viewModelPrimaryDetailIsEmpty || !viewModelSecondaryDetailIsEmpty);
        // Requires a dirty 0x346 mask, non-empty primary text and the availability found in the
        // 0x20000 branch; primaryVisible stays false when that branch did not run.
        primaryVisible = ((dirtyFlags & 0x346L) != 0) && !viewModelPrimaryDetailIsEmpty && primaryVisible;

        // secondary detail is not empty: it is shown unless the selection is unavailable
        if ((dirtyFlags & 0x2000L) != 0) {

                // The same re-read as for the primary line, needed when secondary is non-empty but
                // the 0x2c4 block was skipped.
                if (unavailableViewModel != null) {
                    // read unavailableViewModel.isUnavailable
                    unavailableViewModelIsUnavailable = unavailableViewModel.isUnavailable();
                }
                updateRegistration(2, unavailableViewModelIsUnavailable);
                if (unavailableViewModelIsUnavailable != null) {
                    // read unavailableViewModel.isUnavailable.get()
                    unavailableViewModelIsUnavailableGet = unavailableViewModelIsUnavailable.get();
                }
            if((dirtyFlags & 0x2c4L) != 0) {
                if(unavailableViewModelIsUnavailableGet) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                secondaryVisible = !unavailableViewModelIsUnavailableGet;
        }
        // Hides secondary when its inputs were not dirty or its text is empty; otherwise the
        // availability result from the branch above stands.
        if ((dirtyFlags & 0x34cL) == 0 || viewModelSecondaryDetailIsEmpty) {
            secondaryVisible = false;
        }
        // True only when the flag was read as unavailable (0x8000) and hasSelection is false or
        // null, since safeUnbox turns null into false.
        boolean noSelection = ((dirtyFlags & 0x8000L) != 0) && !ViewDataBinding.safeUnbox(hasSelection);
        // the unavailable message is shown only while nothing is selected
        boolean unavailableLabelVisible = ((dirtyFlags & 0x2c4L) != 0) && unavailableViewModelIsUnavailableGet && noSelection;

        // Each view is written only when a mask covering its inputs is dirty, so a change to one
        // field leaves the other views untouched.
        if ((dirtyFlags & 0x320L) != 0) {

            TextViewBindingAdapter.setText(this.additional, viewModelAdditionalInformationGet);
            Bindings.bindVisibility(this.additional, !viewModelAdditionalInformationIsEmpty);
        }
        if ((dirtyFlags & 0x30aL) != 0) {

            // The details container receives the combined either-line-non-empty result.
            Bindings.bindVisibility(this.mboundView2, detailsVisible);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // Primary text is written whenever primary or the row model changes, even while the
            // line is hidden.
            TextViewBindingAdapter.setText(this.primary, viewModelPrimaryDetailGet);
        }
        if ((dirtyFlags & 0x346L) != 0) {

            Bindings.bindVisibility(this.primary, primaryVisible);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            TextViewBindingAdapter.setText(this.secondary, viewModelSecondaryDetailGet);
        }
        if ((dirtyFlags & 0x34cL) != 0) {

            Bindings.bindVisibility(this.secondary, secondaryVisible);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        // Message text updates on its own mask; the label's visibility also depends on the flag
        // and on hasSelection.
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.unavailableLabel, unavailableViewModelUnavailableMessageGet);
        }
        if ((dirtyFlags & 0x2c4L) != 0) {

            Bindings.bindVisibility(this.unavailableLabel, unavailableLabelVisible);
        }
    }
}
