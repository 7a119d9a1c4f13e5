/*
 * Declares the binding for layout_badge, with its two views (a FrameLayout container and the timer
 * TextView) and the static inflate and bind entry points. The layout has no bound variables, so
 * there are no setters or getters.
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

/** Binding of layout layout_badge (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutBadgeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout badgeContainer;
    @NonNull
    public final android.widget.TextView timerTextView;

    /**
     * badgeContainer is also the layout's root (slot 0 in LayoutBadgeBindingImpl), so callers
     * reach the root through either this field or getRoot().
     */
    protected LayoutBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout badgeContainer, android.widget.TextView timerTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeContainer = badgeContainer;
        this.timerTextView = timerTextView;
    }

    @NonNull
    public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates layout_badge and returns its binding. The other inflate
        // overloads only fill in the default component or a null parent.
        return ViewDataBinding.<LayoutBadgeBinding>inflateInternal(inflater, R.layout.layout_badge, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutBadgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBadgeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBadgeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of a layout_badge layout.
        return (LayoutBadgeBinding) bind(component, view, R.layout.layout_badge);
    }
}
