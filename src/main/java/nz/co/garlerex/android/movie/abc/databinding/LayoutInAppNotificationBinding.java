/*
 * Declares the binding for layout_in_app_notification: a header and a body text view, and an
 * IInAppMessageViewModel variable. That is the same model type the in-app message card binds. The
 * class adds a getter for the model and static entry points to inflate or bind the layout.
 * setViewModel is abstract, so an implementing subclass applies the view model.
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

/** Binding of layout layout_in_app_notification (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutInAppNotificationBinding extends ViewDataBinding {
    /**
     * body and header are final and assigned once, by the constructor.
     */
    @NonNull
    public final android.widget.TextView body;
    @NonNull
    public final android.widget.TextView header;
    /**
     * Null until setViewModel runs; getViewModel returns what was last stored.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass may register.
     */
    protected LayoutInAppNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView body, android.widget.TextView header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.body = body;
        this.header = header;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LayoutInAppNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutInAppNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_in_app_notification and creates its binding in one call; attachToRoot
        // decides whether the view is added to root.
        return ViewDataBinding.<LayoutInAppNotificationBinding>inflateInternal(inflater, R.layout.layout_in_app_notification, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutInAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no parent layout params apply and nothing is attached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutInAppNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutInAppNotificationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a layout_in_app_notification layout.
        return (LayoutInAppNotificationBinding) bind(component, view, R.layout.layout_in_app_notification);
    }
}
