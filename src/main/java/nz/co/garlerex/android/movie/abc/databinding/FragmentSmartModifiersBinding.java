/*
 * Gives typed access to the smart modifiers layout's RecyclerView and save button, with no
 * bindable variables. The inflate overloads supply the default component or a detached root and
 * end in ViewDataBinding.inflateInternal for R.layout.fragment_smart_modifiers. The bind overloads
 * attach to a view already inflated from that layout and cast the base result. The constructor
 * only stores the two views it is given.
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

/** Binding of layout fragment_smart_modifiers (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentSmartModifiersBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.Button saveChanges;

    /**
     * _localFieldCount is handed straight to ViewDataBinding.
     */
    protected FragmentSmartModifiersBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.Button saveChanges) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.saveChanges = saveChanges;
    }

    /**
     * With attachToRoot true the view is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentSmartModifiersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSmartModifiersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSmartModifiersBinding>inflateInternal(inflater, R.layout.fragment_smart_modifiers, root, attachToRoot, component);
    }

    /**
     * No parent and no attachment, so the root gets no layout parameters from a parent.
     */
    @NonNull
    public static FragmentSmartModifiersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSmartModifiersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Cast because ViewDataBinding.bind returns the base type.
     */
    public static FragmentSmartModifiersBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSmartModifiersBinding) bind(component, view, R.layout.fragment_smart_modifiers);
    }
}
