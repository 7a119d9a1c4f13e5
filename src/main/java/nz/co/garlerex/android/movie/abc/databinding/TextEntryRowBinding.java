/*
 * Declares the typed handles of the text_entry_row layout, a text input layout and the edit text
 * inside it. Its one variable, the ITextEntryRowViewModel, is kept in mViewModel. The constructor
 * fills both handles once, and setViewModel, implemented by the subclass, is the path by which a
 * model reaches the views. getViewModel returns whatever was last set, or null before that. All
 * inflate and bind overloads end in the forms that pass R.layout.text_entry_row and the default
 * component when none is given.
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

/** Binding of layout text_entry_row (what the data binding compiler would generate): its views and variables. */
public abstract class TextEntryRowBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText textEntryEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textEntryLayout;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.ITextEntryRowViewModel mViewModel;

    protected TextEntryRowBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText textEntryEditText, com.google.android.material.textfield.TextInputLayout textEntryLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textEntryEditText = textEntryEditText;
        this.textEntryLayout = textEntryLayout;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.ITextEntryRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.ITextEntryRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static TextEntryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextEntryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TextEntryRowBinding>inflateInternal(inflater, R.layout.text_entry_row, root, attachToRoot, component);
    }

    @NonNull
    public static TextEntryRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached; the caller adds the root view to a hierarchy.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static TextEntryRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TextEntryRowBinding bind(@NonNull View view, @Nullable Object component) {
        return (TextEntryRowBinding) bind(component, view, R.layout.text_entry_row);
    }
}
