/*
 * Gives typed access to layout_order_total and to its OrderTotalViewModel variable; the layout
 * holds an included layout_total section. Instances come from the inflate overloads, which all end
 * in inflateInternal with this layout's resource id, or from bind on an inflated view. The nested
 * layoutTotal binding is handed in once through the constructor and stays fixed. The view model
 * moves through setViewModel and getViewModel over the shared mViewModel field.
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

/** Binding of layout layout_order_total (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutOrderTotalBinding extends ViewDataBinding {
    /**
     * Binding of the included layout_total section. Its label, amount, description and points are
     * set through that binding's own setters.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutTotalBinding layoutTotal;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel mViewModel;

    /**
     * The field is final after construction, so the included section cannot be swapped without
     * building a new binding.
     */
    protected LayoutOrderTotalBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.LayoutTotalBinding layoutTotal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTotal = layoutTotal;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.selection.OrderTotalViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LayoutOrderTotalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutOrderTotalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutOrderTotalBinding>inflateInternal(inflater, R.layout.layout_order_total, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutOrderTotalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root comes back detached and the layout parameters on
        // its root element are dropped.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutOrderTotalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutOrderTotalBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from layout_order_total; a view from
        // another binding layout gives a ClassCastException.
        return (LayoutOrderTotalBinding) bind(component, view, R.layout.layout_order_total);
    }
}
