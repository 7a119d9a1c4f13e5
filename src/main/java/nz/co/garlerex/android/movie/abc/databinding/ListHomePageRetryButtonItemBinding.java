/*
 * Gives typed access to the retry button and message text of list_home_page_retry_button_item. The
 * layout declares no bindable variables, so the binding has no setters and only exposes views.
 * Instances come from the inflate overloads, which end in inflateInternal with this layout's
 * resource id, or from bind on an already inflated view.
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

/** Binding of layout list_home_page_retry_button_item (what the data binding compiler would generate): its views and variables. */
public abstract class ListHomePageRetryButtonItemBinding extends ViewDataBinding {
    /**
     * No click handling is attached here; any listener has to be set on this button by the code
     * that holds the binding.
     */
    @NonNull
    public final android.widget.Button btnRetry;
    /**
     * Its text is not bound, so the message comes from the layout or from code writing to this
     * view directly.
     */
    @NonNull
    public final android.widget.TextView tvRetryMessage;

    protected ListHomePageRetryButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnRetry, android.widget.TextView tvRetryMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRetry = btnRetry;
        this.tvRetryMessage = tvRetryMessage;
    }

    @NonNull
    public static ListHomePageRetryButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListHomePageRetryButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListHomePageRetryButtonItemBinding>inflateInternal(inflater, R.layout.list_home_page_retry_button_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListHomePageRetryButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root comes back detached and its root layout parameters
        // are dropped.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListHomePageRetryButtonItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListHomePageRetryButtonItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view from list_home_page_retry_button_item; another binding layout makes the
        // cast throw ClassCastException.
        return (ListHomePageRetryButtonItemBinding) bind(component, view, R.layout.list_home_page_retry_button_item);
    }
}
