/*
 * Exposes the radio button and title of a territory selection row. The binding is created by
 * inflating that layout or by binding an existing root view of it. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, and
 * DataBindingUtil's default component fills in when none is passed. No variable is declared, so
 * callers set the views' content through the public fields.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout list_item_territory_selection (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemTerritorySelectionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RadioButton radioButton;
    @NonNull
    public final android.widget.TextView title;

    /**
     * The subclass hands in both views from its mapped slots, and the base class receives
     * _localFieldCount for observable registration.
     */
    protected ListItemTerritorySelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RadioButton radioButton, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.title = title;
    }

    @NonNull
    public static ListItemTerritorySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemTerritorySelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemTerritorySelectionBinding>inflateInternal(inflater, R.layout.list_item_territory_selection, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root view receives no container layout parameters.
     */
    @NonNull
    public static ListItemTerritorySelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemTerritorySelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of list_item_territory_selection, and the binding found for that
     * layout id is cast to this type.
     */
    public static ListItemTerritorySelectionBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemTerritorySelectionBinding) bind(component, view, R.layout.list_item_territory_selection);
    }
}
