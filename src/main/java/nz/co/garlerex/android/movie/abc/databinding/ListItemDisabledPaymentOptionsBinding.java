/*
 * Gives typed access to the single TextView of the disabled-payment row and holds the bindable
 * view model that supplies its content. The concrete subclass hands the view to the protected
 * constructor along with its observed field count, and it implements setViewModel. The inflate
 * overloads inflate R.layout.list_item_disabled_payment_options, using the default
 * DataBindingComponent unless the caller passes one. bind returns the binding for a view already
 * inflated from that layout.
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

/** Binding of layout list_item_disabled_payment_options (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemDisabledPaymentOptionsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView disabledPaymentText;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.IDisabledPaymentMethodViewModel mViewModel;

    protected ListItemDisabledPaymentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView disabledPaymentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disabledPaymentText = disabledPaymentText;
    }

    /**
     * Abstract, so the subclass decides how storing a new model marks the binding dirty.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.IDisabledPaymentMethodViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.IDisabledPaymentMethodViewModel getViewModel() {
        // Returns the last model set, or null before any call.
        return mViewModel;
    }

    @NonNull
    public static ListItemDisabledPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemDisabledPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here; with attachToRoot true and a non-null root, the row is
        // added to that parent at once.
        return ViewDataBinding.<ListItemDisabledPaymentOptionsBinding>inflateInternal(inflater, R.layout.list_item_disabled_payment_options, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemDisabledPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller adds the row to a container later.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemDisabledPaymentOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemDisabledPaymentOptionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the mapper resolving this layout id to a subclass of this type.
        return (ListItemDisabledPaymentOptionsBinding) bind(component, view, R.layout.list_item_disabled_payment_options);
    }
}
