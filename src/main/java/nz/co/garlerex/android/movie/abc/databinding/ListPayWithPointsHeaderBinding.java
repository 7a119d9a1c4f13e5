/*
 * Declares the single header TextView of the pay with points list header, plus static factories
 * that inflate it or attach it to an existing view; it has no bound variables. The inflate
 * overloads narrow to the four-argument form, which calls ViewDataBinding.inflateInternal with
 * this layout id, and the shorter ones use DataBindingUtil's default component. bind casts the
 * result of ViewDataBinding.bind for this layout to this type.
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

/** Binding of layout list_pay_with_points_header (what the data binding compiler would generate): its views and variables. */
public abstract class ListPayWithPointsHeaderBinding extends ViewDataBinding {
    /**
     * Mapped by its id and assigned once in the constructor, and nothing in the binding writes to
     * it.
     */
    @NonNull
    public final android.widget.TextView tvHeader;

    protected ListPayWithPointsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvHeader = tvHeader;
    }

    @NonNull
    public static ListPayWithPointsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListPayWithPointsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListPayWithPointsHeaderBinding>inflateInternal(inflater, R.layout.list_pay_with_points_header, root, attachToRoot, component);
    }

    @NonNull
    public static ListPayWithPointsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without being attached and without a
        // parent's layout params.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListPayWithPointsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListPayWithPointsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListPayWithPointsHeaderBinding) bind(component, view, R.layout.list_pay_with_points_header);
    }
}
