/*
 * Binding for layout form_header_signup, which exposes no views and only a bindable
 * HeadingFormElement view model. A concrete subclass implements setViewModel; getViewModel returns
 * the last value stored. The inflate and bind factories go through ViewDataBinding with that
 * layout id, using DataBindingUtil's default component unless one is given.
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

/** Binding of layout form_header_signup (what the data binding compiler would generate): its views and variables. */
public abstract class FormHeaderSignupBinding extends ViewDataBinding {
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement mViewModel;

    /**
     * No view references are passed, so the layout's content is reached only through the root
     * view.
     */
    protected FormHeaderSignupBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the concrete binding, which is expected to store the element and schedule a
     * rebind.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.HeadingFormElement getViewModel() {
        // Returns null before the first setViewModel.
        return mViewModel;
    }

    @NonNull
    public static FormHeaderSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the view joins root; otherwise root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormHeaderSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here with layout form_header_signup.
        return ViewDataBinding.<FormHeaderSignupBinding>inflateInternal(inflater, R.layout.form_header_signup, root, attachToRoot, component);
    }

    @NonNull
    public static FormHeaderSignupBinding inflate(@NonNull LayoutInflater inflater) {
        // Unattached: the caller must add the returned root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormHeaderSignupBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component for binding adapters that ask for one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormHeaderSignupBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be a form_header_signup root, since the result is cast to this type.
        return (FormHeaderSignupBinding) bind(component, view, R.layout.form_header_signup);
    }
}
