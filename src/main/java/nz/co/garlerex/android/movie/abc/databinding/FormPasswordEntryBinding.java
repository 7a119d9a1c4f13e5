/*
 * Declares the handle for form_password_entry: a TextInputEditText inside a TextInputLayout, and
 * the password element they stand for. The static factories inflate the layout, or attach to an
 * existing root view, and return this type. A subclass implements setViewModel, and getViewModel
 * returns the stored element or null.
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

/** Binding of layout form_password_entry (what the data binding compiler would generate): its views and variables. */
public abstract class FormPasswordEntryBinding extends ViewDataBinding {
    /**
     * Carries the same field name as the edit text in form_string_entry, so code that reads
     * formEntryEditText must know which binding type it holds.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText formEntryEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout formPasswordInputLayout;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement mViewModel;

    /**
     * Stores the views as given. _bindingComponent and _root go up to ViewDataBinding, which owns
     * the root view from then on.
     */
    protected FormPasswordEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText formEntryEditText, com.google.android.material.textfield.TextInputLayout formPasswordInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formEntryEditText = formEntryEditText;
        this.formPasswordInputLayout = formPasswordInputLayout;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.PasswordEntryFormElement getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FormPasswordEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back on the library's default component, which is null unless one was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormPasswordEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id and the generic type must agree. root supplies layout parameters, and
        // attachToRoot decides whether the view is added to it.
        return ViewDataBinding.<FormPasswordEntryBinding>inflateInternal(inflater, R.layout.form_password_entry, root, attachToRoot, component);
    }

    @NonNull
    public static FormPasswordEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the inflated view detached and without a parent, so its XML layout parameters
        // stay unresolved until it is added somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormPasswordEntryBinding bind(@NonNull View view) {
        // Uses the default component when attaching to a view that already exists.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormPasswordEntryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated form_password_entry layout. The result is cast
        // to this type without any further check.
        return (FormPasswordEntryBinding) bind(component, view, R.layout.form_password_entry);
    }
}
