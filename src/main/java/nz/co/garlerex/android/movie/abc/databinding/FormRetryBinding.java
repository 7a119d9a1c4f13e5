/*
 * Declares the handle for form_retry: one retry button and two variables, a nullable Boolean named
 * visible and the member-details view model. Subclasses implement both setters, while the getters
 * read the protected fields back. Instances come from inflate or bind with this layout's id.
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

/** Binding of layout form_retry (what the data binding compiler would generate): its views and variables. */
public abstract class FormRetryBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button formRetryButton;
    /**
     * Boxed, so it can hold null as well as true or false. It stays null until setVisible runs.
     */
    @Bindable
    protected java.lang.Boolean mVisible;
    /**
     * Typed to UpdateMemberDetailsViewModel, so this layout binds only to that model and not to a
     * generic form element.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel mViewModel;

    /**
     * Only the button is passed in. The root view reaches ViewDataBinding through _root.
     */
    protected FormRetryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button formRetryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formRetryButton = formRetryButton;
    }

    public abstract void setVisible(@Nullable java.lang.Boolean visible);

    @Nullable
    public java.lang.Boolean getVisible() {
        return mVisible;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FormRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the library's default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library creates the binding registered for form_retry. root and attachToRoot behave
        // as they do in LayoutInflater.
        return ViewDataBinding.<FormRetryBinding>inflateInternal(inflater, R.layout.form_retry, root, attachToRoot, component);
    }

    @NonNull
    public static FormRetryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormRetryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormRetryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a form_retry layout for this cast to succeed.
        return (FormRetryBinding) bind(component, view, R.layout.form_retry);
    }
}
