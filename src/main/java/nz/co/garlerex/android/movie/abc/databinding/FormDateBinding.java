/*
 * Gives typed access to a date field made of a TextInputLayout and its TextInputEditText, plus a
 * bindable DateFormElement view model. The subclass implements setViewModel and keeps the field's
 * text, hint, error and enabled state tied to that element. Taps on the edit text go to the
 * element's date picker. The factories create or attach layout form_date through ViewDataBinding,
 * using DataBindingUtil's default component unless one is given.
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

/** Binding of layout form_date (what the data binding compiler would generate): its views and variables. */
public abstract class FormDateBinding extends ViewDataBinding {
    /**
     * Receives the element's hint and error message from the subclass.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout formDateInputLayout;
    /**
     * Shows the selected date text, and its clicks open the date picker.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText formDateText;
    /**
     * Set by setViewModel and read on each rebind and click. A null makes the bound values null
     * and leaves the field enabled.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.DateFormElement mViewModel;

    /**
     * The input layout and its edit text come in already located; the Impl passes 3 observable
     * slots.
     */
    protected FormDateBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputLayout formDateInputLayout, com.google.android.material.textfield.TextInputEditText formDateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formDateInputLayout = formDateInputLayout;
        this.formDateText = formDateText;
    }

    /**
     * The subclass flags bit 0x1 and schedules a rebind; the view changes only in executeBindings.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.DateFormElement viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.genericformbuilder.forminputelements.DateFormElement getViewModel() {
        // Returns null until setViewModel is called.
        return mViewModel;
    }

    @NonNull
    public static FormDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether root receives the inflated view or only lends layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared end point for all inflate overloads of layout form_date.
        return ViewDataBinding.<FormDateBinding>inflateInternal(inflater, R.layout.form_date, root, attachToRoot, component);
    }

    @NonNull
    public static FormDateBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached; the caller places the returned view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FormDateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormDateBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be a form_date root for the cast to hold.
        return (FormDateBinding) bind(component, view, R.layout.form_date);
    }
}
