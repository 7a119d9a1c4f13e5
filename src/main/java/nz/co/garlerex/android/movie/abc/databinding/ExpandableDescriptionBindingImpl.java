/*
 * Binds one description string into an expandable text view and hides the whole block when that
 * string is null or empty. setDescription stores the string, sets bit 0x1 and queues a rebind.
 * executeBindings then writes the visibility of the root and the text in one pass.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;


/**
 * Binds a single description string; the whole block hides itself when TextUtils.isEmpty reports true for that
 * string.
 */
public class ExpandableDescriptionBindingImpl extends ExpandableDescriptionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // expand_button and collapse_button have ids but no expressions, so mapBindings puts them
        // in slots 2 and 3, which the constructor passes to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();


        sViewsWithIds.put(R.id.expand_button, 2);
        sViewsWithIds.put(R.id.collapse_button, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final nz.co.garlerex.android.movie.abc.ui.views.SimpleExpandableTextView mboundView1;

    public ExpandableDescriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout in 0, the expandable text view in 1, and the two buttons in
        // 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ExpandableDescriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (nz.co.garlerex.android.movie.abc.ui.views.SimpleExpandableTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 alone. Mask 0x3 in executeBindings includes it, so the first pass
                // runs even if no description was ever set; a null description then hides the
                // block.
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
        // description is the only variable here; any other id returns false, and a value that is
        // not a String makes the cast throw ClassCastException.
        if (BR.description == variableId) {
            setDescription((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDescription(@Nullable java.lang.String Description) {
        this.mDescription = Description;
        synchronized(this) {
            // Bit 0x1 lies in mask 0x3, so every new description, null included, rewrites both the
            // visibility and the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setDescription made during
            // this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean descriptionBooleanTrueDescriptionBooleanFalse = false;
        java.lang.String description = mDescription;
        int viewGONEViewVISIBLE = 0;

        // Example: a description of "" or null makes TextUtils.isEmpty true, so the root is GONE;
        // "Great film" gives false, so the root is VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                // read android.text.TextUtils.isEmpty(description)
                descriptionBooleanTrueDescriptionBooleanFalse = android.text.TextUtils.isEmpty(description);
            if((dirtyFlags & 0x3L) != 0) {
                if(descriptionBooleanTrueDescriptionBooleanFalse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read android.text.TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE
                viewGONEViewVISIBLE = ((descriptionBooleanTrueDescriptionBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setVisibility(viewGONEViewVISIBLE);
            // The text is set in the same pass whether the block ends up shown or hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): description
        flag 1 (0x2L): null
        flag 2 (0x4L): android.text.TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): android.text.TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE
    flag mapping end*/

}
