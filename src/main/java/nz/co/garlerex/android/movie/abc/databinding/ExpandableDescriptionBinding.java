/*
 * Gives typed access to the expand and collapse TextViews of layout expandable_description, plus a
 * bindable description string. The subclass implements setDescription; getDescription returns
 * whatever was last stored, or null before any set. The inflate and bind factories all route to
 * ViewDataBinding with R.layout.expandable_description, using DataBindingUtil's default component
 * unless one is given.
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

/** Binding of layout expandable_description (what the data binding compiler would generate): its views and variables. */
public abstract class ExpandableDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView collapseButton;
    @NonNull
    public final android.widget.TextView expandButton;
    @Bindable
    protected java.lang.String mDescription;

    protected ExpandableDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView collapseButton, android.widget.TextView expandButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapseButton = collapseButton;
        this.expandButton = expandButton;
    }

    /**
     * Implemented by the layout's concrete binding, which is expected to store the value in
     * mDescription and schedule a rebind.
     */
    public abstract void setDescription(@Nullable java.lang.String description);

    @Nullable
    public java.lang.String getDescription() {
        // Returns null until setDescription has been called.
        return mDescription;
    }

    @NonNull
    public static ExpandableDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root; false only borrows root's layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandableDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared end point of all inflate overloads; the cast assumes the library returns this
        // type for this layout id.
        return ViewDataBinding.<ExpandableDescriptionBinding>inflateInternal(inflater, R.layout.expandable_description, root, attachToRoot, component);
    }

    @NonNull
    public static ExpandableDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached; the caller must place the returned root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ExpandableDescriptionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ExpandableDescriptionBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an expandable_description layout for the cast to succeed.
        return (ExpandableDescriptionBinding) bind(component, view, R.layout.expandable_description);
    }
}
