/*
 * Holds the content frame and toolbar of the activity_edit_customer_detail layout, plus the static
 * ways to get a binding for it. The inflate overloads fill in a null parent, no attaching and the
 * default binding component before inflating through ViewDataBinding. The bind overloads look up
 * the binding of a view that is already inflated. ActivityEditCustomerDetailBindingImpl creates
 * the instance and passes both views up, content first.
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

/** Binding of layout activity_edit_customer_detail (what the data binding compiler would generate): its views and variables. */
public abstract class ActivityEditCustomerDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout content;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The views come in declaration order, content then toolbar. _localFieldCount is how many
     * observable fields the subclass may watch, here 0.
     */
    protected ActivityEditCustomerDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout content, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityEditCustomerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditCustomerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here, so the layout is always activity_edit_customer_detail.
        return ViewDataBinding.<ActivityEditCustomerDetailBinding>inflateInternal(inflater, R.layout.activity_edit_customer_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityEditCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditCustomerDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditCustomerDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes a view inflated from activity_edit_customer_detail.
        return (ActivityEditCustomerDetailBinding) bind(component, view, R.layout.activity_edit_customer_detail);
    }
}
