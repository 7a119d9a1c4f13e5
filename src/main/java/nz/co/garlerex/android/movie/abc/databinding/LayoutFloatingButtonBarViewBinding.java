/*
 * Declares the binding for layout_floating_button_bar_view: the button container it exposes, the
 * IFloatingButtonBarViewModel variable with its getter, and static entry points to inflate the
 * layout or bind one already inflated. setViewModel is abstract: the Impl stores the model, marks
 * it dirty and schedules the pass that rebuilds the buttons inside floatingButtonContainer.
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

/** Binding of layout layout_floating_button_bar_view (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutFloatingButtonBarViewBinding extends ViewDataBinding {
    /**
     * This is a child of the root layout, not the root itself; the Impl empties and refills it on
     * every pass.
     */
    @NonNull
    public final android.widget.LinearLayout floatingButtonContainer;
    /**
     * getViewModel returns this unchanged, so it is null until setViewModel runs.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.IFloatingButtonBarViewModel mViewModel;

    /**
     * The Impl passes 1: the single slot it uses to observe the model's buttons.
     */
    protected LayoutFloatingButtonBarViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout floatingButtonContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floatingButtonContainer = floatingButtonContainer;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.IFloatingButtonBarViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar.IFloatingButtonBarViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static LayoutFloatingButtonBarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFloatingButtonBarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and creates its binding in one step. With attachToRoot false, the
        // view is left unattached so the caller can add it.
        return ViewDataBinding.<LayoutFloatingButtonBarViewBinding>inflateInternal(inflater, R.layout.layout_floating_button_bar_view, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutFloatingButtonBarViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout params are applied.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutFloatingButtonBarViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutFloatingButtonBarViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a layout_floating_button_bar_view layout.
        return (LayoutFloatingButtonBarViewBinding) bind(component, view, R.layout.layout_floating_button_bar_view);
    }
}
