/*
 * Gives typed access to the single FrameLayout, content, of layout activity_text_entry, and builds
 * the binding by inflating that layout or attaching to a view already inflated from it. Each
 * inflate overload ends in the four-argument one, which passes R.layout.activity_text_entry to
 * inflateInternal, and the bind overloads pass the same id and cast the result to this type.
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

/** Binding of layout activity_text_entry (what the data binding compiler would generate): its views and variables. */
public abstract class ActivityTextEntryBinding extends ViewDataBinding {
    /**
     * Final and assigned once in the constructor from an existing view, so it is never null while
     * the binding lives.
     */
    @NonNull
    public final android.widget.FrameLayout content;

    protected ActivityTextEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
    }

    @NonNull
    public static ActivityTextEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityTextEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityTextEntryBinding>inflateInternal(inflater, R.layout.activity_text_entry, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTextEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // The view comes back with no parent, so LayoutInflater leaves its root layout_ attributes
        // unapplied until it is added somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTextEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTextEntryBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityTextEntryBinding) bind(component, view, R.layout.activity_text_entry);
    }
}
