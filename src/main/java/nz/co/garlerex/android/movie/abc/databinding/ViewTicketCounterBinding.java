/*
 * Declares the single typed handle of the view_ticket_counter layout, the quantity text view,
 * which the constructor sets once and the binding never replaces. With no variables, the class is
 * view access plus inflate and bind overloads. Each ends in the four-argument inflate or the
 * two-argument bind, which pass R.layout.view_ticket_counter and fill in DataBindingUtil's default
 * component when none is given.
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

/** Binding of layout view_ticket_counter (what the data binding compiler would generate): its views and variables. */
public abstract class ViewTicketCounterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvQuantity;

    protected ViewTicketCounterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvQuantity) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvQuantity = tvQuantity;
    }

    @NonNull
    public static ViewTicketCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTicketCounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewTicketCounterBinding>inflateInternal(inflater, R.layout.view_ticket_counter, root, attachToRoot, component);
    }

    @NonNull
    public static ViewTicketCounterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached; the caller adds the root view to a hierarchy.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that was inflated without this class, using the default component.
     */
    public static ViewTicketCounterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewTicketCounterBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewTicketCounterBinding) bind(component, view, R.layout.view_ticket_counter);
    }
}
