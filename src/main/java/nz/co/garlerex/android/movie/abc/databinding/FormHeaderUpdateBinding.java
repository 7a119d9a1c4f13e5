/*
 * Declares the typed handle for form_header_update: its title and description text views and the
 * heading element they show. The static inflate and bind methods build an instance, or attach one
 * to an existing view, through the library using this layout's id. The concrete subclass supplies
 * setViewModel and fills the views.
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

/** Binding of layout form_header_update (what the data binding compiler would generate): its views and variables. */
public abstract class FormHeaderUpdateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView formHeaderDescription;
    @NonNull
    public final android.widget.TextView formHeaderTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement mViewModel;

    /**
     * The views arrive in the order the subclass picks them out of its mapped array: description
     * first, then title. Both are TextViews, so the types cannot catch a swap.
     */
    protected FormHeaderUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView formHeaderDescription, android.widget.TextView formHeaderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formHeaderDescription = formHeaderDescription;
        this.formHeaderTitle = formHeaderTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FormHeaderUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormHeaderUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id tells the library which binding to create, and the cast target must match
        // that layout.
        return ViewDataBinding.<FormHeaderUpdateBinding>inflateInternal(inflater, R.layout.form_header_update, root, attachToRoot, component);
    }

    @NonNull
    public static FormHeaderUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters have nothing to be resolved against,
        // and the view is left unattached.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormHeaderUpdateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormHeaderUpdateBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a form_header_update layout for this cast to hold.
        return (FormHeaderUpdateBinding) bind(component, view, R.layout.form_header_update);
    }
}
