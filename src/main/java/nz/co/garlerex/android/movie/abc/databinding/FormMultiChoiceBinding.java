/*
 * Declares the handle for form_multi_choice: a Material TextInputLayout, the project's
 * AdvancedSpinner and the multi-choice element they present. Callers get an instance from inflate
 * or bind, then pass an element to setViewModel, which a subclass implements. getViewModel reads
 * the protected field straight back.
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

/** Binding of layout form_multi_choice (what the data binding compiler would generate): its views and variables. */
public abstract class FormMultiChoiceBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout formMultiChoiceInputLayout;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.ui.views.AdvancedSpinner formMultiChoiceSpinner;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement mViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
     * by it. The two views are stored exactly as given.
     */
    protected FormMultiChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputLayout formMultiChoiceInputLayout, nz.co.garlerex.android.movie.abc.ui.views.AdvancedSpinner formMultiChoiceSpinner) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formMultiChoiceInputLayout = formMultiChoiceInputLayout;
        this.formMultiChoiceSpinner = formMultiChoiceSpinner;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.MultiChoiceFormElement getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FormMultiChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, using the library's default DataBindingComponent,
        // which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormMultiChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates form_multi_choice and binds it. When attachToRoot is true, the
        // new view is also added to root.
        return ViewDataBinding.<FormMultiChoiceBinding>inflateInternal(inflater, R.layout.form_multi_choice, root, attachToRoot, component);
    }

    @NonNull
    public static FormMultiChoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // somewhere itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormMultiChoiceBinding bind(@NonNull View view) {
        // Same as the two-argument form, with the default component filled in.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormMultiChoiceBinding bind(@NonNull View view, @Nullable Object component) {
        // Succeeds only for a view that is the root of a form_multi_choice layout, since the
        // layout id decides which binding the library builds.
        return (FormMultiChoiceBinding) bind(component, view, R.layout.form_multi_choice);
    }
}
