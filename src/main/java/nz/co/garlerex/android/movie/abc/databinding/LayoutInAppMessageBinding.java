/*
 * Declares the binding for layout_in_app_message: its four views (title, message text, action
 * button and dismiss button), the IInAppMessageViewModel variable with its getter, and static
 * entry points to inflate the layout or bind one already inflated. setViewModel is abstract: the
 * Impl stores the model, marks it dirty and schedules a pass. That pass fills the texts, shows or
 * hides the buttons and routes their clicks to the model.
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

/** Binding of layout layout_in_app_message (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutInAppMessageBinding extends ViewDataBinding {
    /**
     * The four views are final and set once, in the constructor, from the Impl's binding slots.
     */
    @NonNull
    public final android.widget.Button inAppMessageAction;
    @NonNull
    public final android.widget.ImageButton inAppMessageDismiss;
    @NonNull
    public final android.widget.TextView inAppMessageText;
    @NonNull
    public final android.widget.TextView inAppMessageTitle;
    /**
     * Null until setViewModel is called; getViewModel returns it as last set.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel mViewModel;

    /**
     * Arguments come in name order, not slot order: the Impl passes slots 4, 2, 3 and 1 for
     * action, dismiss, text and title.
     */
    protected LayoutInAppMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button inAppMessageAction, android.widget.ImageButton inAppMessageDismiss, android.widget.TextView inAppMessageText, android.widget.TextView inAppMessageTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inAppMessageAction = inAppMessageAction;
        this.inAppMessageDismiss = inAppMessageDismiss;
        this.inAppMessageText = inAppMessageText;
        this.inAppMessageTitle = inAppMessageTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.messages.IInAppMessageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LayoutInAppMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutInAppMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates layout_in_app_message and returns its binding. The other overloads supply the
        // default component or a null parent.
        return ViewDataBinding.<LayoutInAppMessageBinding>inflateInternal(inflater, R.layout.layout_in_app_message, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutInAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutInAppMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutInAppMessageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a layout_in_app_message layout.
        return (LayoutInAppMessageBinding) bind(component, view, R.layout.layout_in_app_message);
    }
}
