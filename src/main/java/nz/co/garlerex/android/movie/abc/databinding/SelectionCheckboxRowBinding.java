/*
 * Declares the typed handle for the check box row layout: the included detail binding, the bottom
 * divider and the check box, plus one view model variable. Callers get an instance from inflate or
 * bind. Both hand the layout id to the data binding library and cast what it returns.
 * SelectionCheckboxRowBindingImpl implements setViewModel and draws the view model into the views.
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

/** Binding of layout selection_checkbox_row (what the data binding compiler would generate): its views and variables. */
public abstract class SelectionCheckboxRowBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding detailLayout;
    @NonNull
    public final android.view.View listRowItemBottomDivider;
    @NonNull
    public final android.widget.CheckBox selectionCheckbox;
    /**
     * Written by setViewModel; getViewModel returns the latest value even before the next rebind
     * has drawn it.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel<?> mViewModel;

    /**
     * The view arguments come from the array the library builds from the inflated layout, and the
     * local field count tells the base class how many observables may be registered through
     * updateRegistration.
     */
    protected SelectionCheckboxRowBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding detailLayout, android.view.View listRowItemBottomDivider, android.widget.CheckBox selectionCheckbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailLayout = detailLayout;
        this.listRowItemBottomDivider = listRowItemBottomDivider;
        this.selectionCheckbox = selectionCheckbox;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel<?> viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.ICheckBoxSelectionRowViewModel<?> getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SelectionCheckboxRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectionCheckboxRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here; the layout id decides which binding class the library
        // returns, and the default component is whatever DataBindingUtil currently holds.
        return ViewDataBinding.<SelectionCheckboxRowBinding>inflateInternal(inflater, R.layout.selection_checkbox_row, root, attachToRoot, component);
    }

    @NonNull
    public static SelectionCheckboxRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent view, the XML root's layout parameters are not resolved against a
        // container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionCheckboxRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionCheckboxRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from selection_checkbox_row.
        return (SelectionCheckboxRowBinding) bind(component, view, R.layout.selection_checkbox_row);
    }
}
