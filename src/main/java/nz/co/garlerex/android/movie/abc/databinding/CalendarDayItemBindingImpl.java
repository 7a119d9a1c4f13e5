/*
 * Binds one calendar day cell, a single TextView, from a CalendarDayModel: its label, an activated
 * state for selection, and a text color attribute picked from selection and enablement. The model
 * is plain, so setDay or invalidateAll set a dirty bit and executeBindings re-reads it in full.
 * The selected outcome is recorded in local bits 2 and 3, and enablement is read only when the day
 * is not selected.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;

public class CalendarDayItemBindingImpl extends CalendarDayItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView0;

    public CalendarDayItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One view slot, the root TextView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CalendarDayItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id than BR.day returns false.
        if (BR.day == variableId) {
            // The cast throws ClassCastException for another type; null is accepted.
            setDay((nz.co.garlerex.android.movie.abc.feature.calendar.CalendarDayModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDay(@Nullable nz.co.garlerex.android.movie.abc.feature.calendar.CalendarDayModel Day) {
        this.mDay = Day;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.day);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int daySelectedTextAttr_textPrimaryAccentColorTextAttr_textPrimaryColorChipBackgroundColor = 0;
        boolean daySelected = false;
        boolean dayEnabled = false;
        java.lang.CharSequence dayLabel = null;
        nz.co.garlerex.android.movie.abc.feature.calendar.CalendarDayModel day = mDay;
        int textAttr_textPrimaryColorChipBackgroundColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (day != null) {
                    // read day.selected
                    daySelected = day.isSelected();
                    // read day.label
                    dayLabel = day.getLabel();
                }
            // Bits 2 and 3 exist only in the local dirtyFlags copy; bit 2 (not selected) decides
            // whether day.enabled is read at all.
            if((dirtyFlags & 0x3L) != 0) {
                if(daySelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // Example: selected false and enabled true sets 0x4, reads enabled and picks
        // R.attr.textPrimaryColor; with enabled false it picks R.attr.chipBackgroundColor. When
        // selected is true, bit 2 stays clear and enabled is never read.
        if ((dirtyFlags & 0x4L) != 0) {

                // A null day leaves selected false, so this block still runs; enabled then stays
                // false, which gives chipBackgroundColor.
                if (day != null) {
                    // read day.enabled
                    dayEnabled = day.isEnabled();
                }
            if((dirtyFlags & 0x4L) != 0) {
                if(dayEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read day.enabled ? @attr/textPrimaryColor : @attr/chipBackgroundColor
                textAttr_textPrimaryColorChipBackgroundColor = ((dayEnabled) ? (R.attr.textPrimaryColor) : (R.attr.chipBackgroundColor));
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read day.selected ? @attr/textPrimaryAccentColor : (day.enabled ? @attr/textPrimaryColor : @attr/chipBackgroundColor)
                daySelectedTextAttr_textPrimaryAccentColorTextAttr_textPrimaryColorChipBackgroundColor = ((daySelected) ? (R.attr.textPrimaryAccentColor) : (textAttr_textPrimaryColorChipBackgroundColor));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, dayLabel);
            nz.co.garlerex.android.movie.abc.binding.Bindings.setActivated(this.mboundView0, daySelected);
            // An attribute id, not a resolved color, is passed; a selected day gives
            // R.attr.textPrimaryAccentColor whatever its enabled value.
            nz.co.garlerex.android.movie.abc.binding.Bindings.bindTextColor(this.mboundView0, daySelectedTextAttr_textPrimaryAccentColorTextAttr_textPrimaryColorChipBackgroundColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): day
        flag 1 (0x2L): null
        flag 2 (0x4L): day.selected == false
        flag 3 (0x8L): day.selected == true
        flag 4 (0x10L): day.enabled == false
        flag 5 (0x20L): day.enabled == true
    flag mapping end*/
}
