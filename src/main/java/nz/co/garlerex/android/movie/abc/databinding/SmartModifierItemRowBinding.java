/*
 * Declares the typed view handles and the single rowModel variable of the smart_modifier_item_row
 * layout: four toggles and two text views. The constructor fills each handle once from the array
 * the concrete subclass maps. The variable is stored in mRowModel, which setRowModel in the
 * subclass writes and getRowModel reads back. Inflate and bind overloads all end in the four- and
 * two-argument forms, which supply R.layout.smart_modifier_item_row and DataBindingUtil's default
 * component when none is passed.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout smart_modifier_item_row (what the data binding compiler would generate): its views and variables. */
public abstract class SmartModifierItemRowBinding extends ViewDataBinding {
    /**
     * These handles are final and non-null: the constructor takes each view once, so they point at
     * the same view for the life of the binding.
     */
    @NonNull
    public final android.widget.ToggleButton addbackToggle;
    @NonNull
    public final android.widget.ToggleButton extraToggle;
    @NonNull
    public final android.widget.ToggleButton onsideToggle;
    @NonNull
    public final android.widget.ToggleButton removeToggle;
    @NonNull
    public final android.widget.TextView smartModifierDescription;
    @NonNull
    public final android.widget.TextView smartModifierPrice;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewData mRowModel;

    protected SmartModifierItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ToggleButton addbackToggle, android.widget.ToggleButton extraToggle, android.widget.ToggleButton onsideToggle, android.widget.ToggleButton removeToggle, android.widget.TextView smartModifierDescription, android.widget.TextView smartModifierPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addbackToggle = addbackToggle;
        this.extraToggle = extraToggle;
        this.onsideToggle = onsideToggle;
        this.removeToggle = removeToggle;
        this.smartModifierDescription = smartModifierDescription;
        this.smartModifierPrice = smartModifierPrice;
    }

    /**
     * A new row model reaches the views only through this setter: the subclass stores it, flags it
     * dirty and schedules a rebind, whereas writing mRowModel alone refreshes nothing.
     */
    public abstract void setRowModel(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewData rowModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierViewData getRowModel() {
        return mRowModel;
    }

    @NonNull
    public static SmartModifierItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SmartModifierItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SmartModifierItemRowBinding>inflateInternal(inflater, R.layout.smart_modifier_item_row, root, attachToRoot, component);
    }

    @NonNull
    public static SmartModifierItemRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached; the caller adds the root view to a hierarchy.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SmartModifierItemRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SmartModifierItemRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (SmartModifierItemRowBinding) bind(component, view, R.layout.smart_modifier_item_row);
    }
}
