/*
 * Binds an ingredients-editing row card to one row view model. The model's primary detail fills
 * the details text and decides whether that view shows, its additional information fills the price
 * text, and a tap on the edit control calls the model's onTap. Setting the model, or a change in
 * either observable field, only ORs a dirty bit and asks for a rebind; executeBindings then takes
 * and clears the bits and refreshes only the affected views. The click listener is attached on a
 * full rebind and looks up the current model at tap time, so swapping the model needs no new
 * listener.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.Bindings;
import nz.co.garlerex.android.movie.abc.feature.selection.EditIngredientsRowViewModel;
import nz.co.garlerex.android.movie.abc.generated.callback.OnClickListener;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

/**
 * Implements OnClickListener.Listener so taps on the edit control are routed back through
 * _internalCallbackOnClick.
 */
public class SelectionEditIngredientsRowBindingImpl extends SelectionEditIngredientsRowBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expressions; mapBindings places them at indices 3 to 5 so the
     * base class can hold them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.edit_image, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.guideline_bottom, 5);
    }
    /**
     * A single listener with source id 1, created in the constructor and reused across every model
     * change.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Bits: 0x1 is the primaryDetail field (slot 0), 0x2 the additionalInformation field (slot 1),
     * 0x4 the viewModel and 0x8 a full rebind. All bits start set, and the constructor's
     * invalidateAll replaces them with 0x8.
     */
    private long mDirtyFlags = -1L;

    public SelectionEditIngredientsRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SelectionEditIngredientsRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the listener slot count for the two observable fields; the six mapped views are
        // handed to the base class in its field order.
        super(bindingComponent, root, 2
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (CardView) bindings[0]
            , (Guideline) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.details.setTag(null);
        this.editIngredients.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass, which runs with 0x8, attaches a
        // non-null listener.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask (0xf, 0xd, 0xe and the listener's own 0x8), so this bit
                // alone rebinds everything.
                mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((EditIngredientsRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable EditIngredientsRowViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in 0xd and 0xe but not in the listener's 0x8 test, so a new model refreshes
            // both texts and leaves the click listener as it is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is primary and 1 is additional
        // information; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPrimaryDetail((ObservableField<java.lang.CharSequence>) object, fieldId);
            case 1 :
                return onChangeViewModelAdditionalInformation((ObservableField<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryDetail(ObservableField<java.lang.CharSequence> ViewModelPrimaryDetail1, int fieldId) {
        // Only fieldId 0 marks the text as changed; any other id returns false and no rebind
        // follows.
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
    private boolean onChangeViewModelAdditionalInformation(ObservableField<java.lang.CharSequence> ViewModelAdditionalInformation1, int fieldId) {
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

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock, so changes made during the view updates are
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence viewModelAdditionalInformationGet = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelPrimaryDetail = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelAdditionalInformation = null;
        EditIngredientsRowViewModel viewModel = mViewModel;
        boolean viewModelPrimaryDetailIsEmpty = false;
        java.lang.CharSequence viewModelPrimaryDetailGet = null;

        // 0xf means at least one input changed; otherwise nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.primaryDetail
                        viewModelPrimaryDetail = viewModel.getPrimaryDetail();
                    }
                    // Slot 0 now follows the current primary field, or nothing when the model is
                    // null; a null model leaves the text null and isEmpty true.
                    updateRegistration(0, viewModelPrimaryDetail);


                    if (viewModelPrimaryDetail != null) {
                        // read viewModel.primaryDetail.get()
                        viewModelPrimaryDetailGet = viewModelPrimaryDetail.get();
                    }


                    // read TextUtils.isEmpty(viewModel.primaryDetail.get())
                    viewModelPrimaryDetailIsEmpty = TextUtils.isEmpty(viewModelPrimaryDetailGet);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.additionalInformation
                        viewModelAdditionalInformation = viewModel.getAdditionalInformation();
                    }
                    // Slot 1 follows the current additional-information field, so later price
                    // changes set 0x2.
                    updateRegistration(1, viewModelAdditionalInformation);


                    if (viewModelAdditionalInformation != null) {
                        // read viewModel.additionalInformation.get()
                        viewModelAdditionalInformationGet = viewModelAdditionalInformation.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                TextViewBindingAdapter.setText(this.details, viewModelPrimaryDetailGet);
                // The details view shows only for non-empty primary text; null and "" both hide
                // it.
                Bindings.bindVisibility(this.details, !viewModelPrimaryDetailIsEmpty);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full rebind; the listener reads mViewModel at tap time, so it
            // never needs reattaching when the model changes.
            this.editIngredients.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // Price has no visibility rule here, so an empty value simply shows empty text.
                TextViewBindingAdapter.setText(this.price, viewModelAdditionalInformationGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        EditIngredientsRowViewModel viewModel = mViewModel;



        // The model is read once into a local and checked, so a tap while no model is set does
        // nothing; sourceId is not consulted, since callback 1 is the only one created.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onTap();
        }
    }
}
