/*
 * Declares the handle for form_string_entry: a TextInputEditText, the TextInputLayout around it
 * and the string element behind them. inflate and bind produce the instance through the library.
 * FormStringEntryBindingImpl supplies setViewModel and the two-way link between the field and the
 * element.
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

/** Binding of layout form_string_entry (what the data binding compiler would generate): its views and variables. */
public abstract class FormStringEntryBinding extends ViewDataBinding {
    /**
     * Shares its name with the password layout's edit text, so callers should rely on the binding
     * type, not the field name, to tell the two apart.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText formEntryEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout formStringInputLayout;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement mViewModel;

    /**
     * The text field comes first and its layout second. The subclass picks them from mapped slots
     * 1 and 0.
     */
    protected FormStringEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText formEntryEditText, com.google.android.material.textfield.TextInputLayout formStringInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formEntryEditText = formEntryEditText;
        this.formStringInputLayout = formStringInputLayout;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.StringEntryFormElement getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FormStringEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormStringEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates form_string_entry and binds it in one step. When attachToRoot is true, the view
        // is also added to root.
        return ViewDataBinding.<FormStringEntryBinding>inflateInternal(inflater, R.layout.form_string_entry, root, attachToRoot, component);
    }

    @NonNull
    public static FormStringEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached view whose XML layout parameters are left unresolved.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormStringEntryBinding bind(@NonNull View view) {
        // Attaches to an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormStringEntryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a form_string_entry layout for this cast to hold.
        return (FormStringEntryBinding) bind(component, view, R.layout.form_string_entry);
    }
}
