/*
 * Gives typed entry points for the smart_modifier_header layout, which has no variables or named
 * views, so the binding holds only its root. Every inflate overload ends in the four-argument one,
 * which passes R.layout.smart_modifier_header to ViewDataBinding.inflateInternal. Both bind
 * overloads end in the two-argument one. Wherever no component is passed, DataBindingUtil's
 * default component is filled in.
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

/** Binding of layout smart_modifier_header (what the data binding compiler would generate): its views and variables. */
public abstract class SmartModifierHeaderBinding extends ViewDataBinding {

    protected SmartModifierHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static SmartModifierHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SmartModifierHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SmartModifierHeaderBinding>inflateInternal(inflater, R.layout.smart_modifier_header, root, attachToRoot, component);
    }

    @NonNull
    public static SmartModifierHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached, so the caller must add the root view to a
        // hierarchy itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that was inflated elsewhere, such as through a plain LayoutInflater call, using
     * the default component.
     */
    public static SmartModifierHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SmartModifierHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (SmartModifierHeaderBinding) bind(component, view, R.layout.smart_modifier_header);
    }
}
