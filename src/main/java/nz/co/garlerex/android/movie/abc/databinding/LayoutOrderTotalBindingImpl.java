/*
 * Copies four observable text fields of an order total view model (label, totalPoints, description
 * and totalPrice) into an included total layout. executeBindings registers each field as an
 * observed local field, and a change sets that field's own dirty bit so only that value is re-read
 * and forwarded. A replaced view model sets 0x20 and a full refresh sets 0x40; both bits are in
 * every per-field mask, so all four values are re-read. The included binding is invalidated,
 * checked for pending work, given the lifecycle owner and executed together with this one.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import nz.co.garlerex.android.movie.abc.BR;

public class LayoutOrderTotalBindingImpl extends LayoutOrderTotalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are two slots: index 0 is the root FrameLayout and index 1 is the included
        // layout_total binding placed under it.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"layout_total"},
            new int[] {1},
            new int[] {nz.co.garlerex.android.movie.abc.R.layout.layout_total});
        sViewsWithIds = null;
    }
    
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The bits are: 0x1 label, 0x2 totalPoints, 0x4 layoutTotal, 0x8 description, 0x10 totalPrice,
     * 0x20 view model replaced, and 0x40 full refresh.
     */
    private long mDirtyFlags = -1L;

    public LayoutOrderTotalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutOrderTotalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local field ids: 0 label, 1 totalPoints, 2 layoutTotal, 3
        // description, 4 totalPrice.
        super(bindingComponent, root, 5
            , (nz.co.garlerex.android.movie.abc.databinding.LayoutTotalBinding) bindings[1]
            );
        setContainedBinding(this.layoutTotal);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x40 replaces any pending bits; it lies inside every mask below, so
                // all four values are pushed again.
                mDirtyFlags = 0x40L;
        }
        layoutTotal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutTotal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel ViewModel) {
        // The view model itself is not registered here; only its four fields are, and that happens
        // in executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutTotal.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each id matches an updateRegistration call or the constructor's field count, and routes
        // to the handler that sets that field's bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLabel((nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence>) object, fieldId);
            case 1 :
                return onChangeViewModelTotalPoints((nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence>) object, fieldId);
            case 2 :
                return onChangeLayoutTotal((nz.co.garlerex.android.movie.abc.databinding.LayoutTotalBinding) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence>) object, fieldId);
            case 4 :
                return onChangeViewModelTotalPrice((nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLabel(nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence> ViewModelLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalPoints(nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence> ViewModelTotalPoints, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutTotal(nz.co.garlerex.android.movie.abc.databinding.LayoutTotalBinding LayoutTotal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence> ViewModelDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalPrice(nz.co.garlerex.android.movie.abc.observables.ObservableField<CharSequence> ViewModelTotalPrice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel viewModel = mViewModel;
        java.lang.CharSequence viewModelTotalPointsGet = null;
        java.lang.CharSequence viewModelDescriptionGet = null;
        java.lang.CharSequence viewModelLabelGet = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelDescription = null;
        java.lang.CharSequence viewModelTotalPriceGet = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelTotalPoints = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelLabel = null;
        androidx.databinding.ObservableField<java.lang.CharSequence> viewModelTotalPrice = null;

        // Mask 0x7b is every bit except 0x4, so a layoutTotal change alone reads no fields here.
        if ((dirtyFlags & 0x7bL) != 0) {


            // Example: a label change sets 0x1. Mask 0x61 matches but 0x62, 0x68 and 0x70 do not,
            // so only the label is re-read and sent to setLabel.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
                // Registering again moves listener id 0 to the current label field; if the view
                // model is null, null is passed and the listener is removed.
                updateRegistration(0, viewModelLabel);

                if (viewModelLabel != null) {
                    // read viewModel.label.get()
                    viewModelLabelGet = viewModelLabel.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalPoints
                    viewModelTotalPoints = viewModel.getTotalPoints();
                }
                // This listener sets bit 0x2 when totalPoints changes, so only this block and
                // setPoints run again.
                updateRegistration(1, viewModelTotalPoints);

                if (viewModelTotalPoints != null) {
                    // read viewModel.totalPoints.get()
                    viewModelTotalPointsGet = viewModelTotalPoints.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
                // Id 3 is the description field, and its changes set bit 0x8.
                updateRegistration(3, viewModelDescription);

                if (viewModelDescription != null) {
                    // read viewModel.description.get()
                    viewModelDescriptionGet = viewModelDescription.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalPrice
                    viewModelTotalPrice = viewModel.getTotalPrice();
                }
                // Id 4 is the totalPrice field, and its changes set bit 0x10, which is part of
                // mask 0x70.
                updateRegistration(4, viewModelTotalPrice);

                if (viewModelTotalPrice != null) {
                    // read viewModel.totalPrice.get()
                    viewModelTotalPriceGet = viewModelTotalPrice.get();
                }
            }
        }
        // The child's setters only store values and mark it dirty; the views change when
        // executeBindingsOn runs it below.
        if ((dirtyFlags & 0x70L) != 0) {

            this.layoutTotal.setAmount(viewModelTotalPriceGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.layoutTotal.setDescription(viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.layoutTotal.setLabel(viewModelLabelGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.layoutTotal.setPoints(viewModelTotalPointsGet);
        }
        // The child runs after all four setters, so it draws every updated value in this same
        // pass.
        executeBindingsOn(layoutTotal);
    }
}
