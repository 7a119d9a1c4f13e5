/*
 * Shows an in-app message in a constraint layout that holds a header and a body text view.
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes those bits under the lock, reads the title, message and accent color from the view
 * model, and writes them into the views. It hides the header when the title is empty. No
 * observable fields are registered, so changes inside the view model only appear after
 * setViewModel or invalidateAll is called again.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import nz.co.garlerex.android.movie.abc.BR;

public class LayoutInAppNotificationBindingImpl extends LayoutInAppNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks a replaced view model and bit 0x2 marks a full refresh. The constructor's call
     * to invalidateAll overwrites this starting value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutInAppNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has three slots, matching the casts below: index 0 is the root
        // ConstraintLayout, 1 the header and 2 the body.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutInAppNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of locally observed fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.body.setTag(null);
        this.header.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the value rather than ORing it, so any pending bits are replaced by
                // the full-refresh bit.
                mDirtyFlags = 0x2L;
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
        // Any other id than BR.viewModel is reported as not set rather than rejected.
        if (BR.viewModel == variableId) {
            // Null passes the cast, but an object of another type throws ClassCastException.
            setViewModel((nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessage = null;
        int viewModelSecondaryAccentColor = 0;
        java.lang.String viewModelTitle = null;
        boolean viewModelShouldShowTitle = false;
        nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel viewModel = mViewModel;

        // Mask 0x3 covers both bits, so a new view model or a full refresh re-reads all three
        // values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the defaults stay: null texts, color 0, and a hidden
                // header because the title is empty.
                if (viewModel != null) {
                    // read viewModel.secondaryAccentColor
                    viewModelSecondaryAccentColor = viewModel.getSecondaryAccentColor();
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }


                // read !TextUtils.isEmpty(viewModel.title)
                viewModelShouldShowTitle = !android.text.TextUtils.isEmpty(viewModelTitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, viewModelMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.header, viewModelTitle);
            // A color int of 0 is fully transparent, which is what the header gets when the view
            // model is null.
            this.header.setTextColor(viewModelSecondaryAccentColor);
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindVisibility(this.header, viewModelShouldShowTitle);
        }
    }
}
