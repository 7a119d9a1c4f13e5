/*
 * Declares the typed handle for the information row layout: an icon image and a title text, with
 * one IInfoRowViewModel variable. inflate and bind pass the layout id selection_info_row to the
 * data binding library and cast what it returns. SelectionInfoRowBindingImpl implements
 * setViewModel and fills the two views from the view model's title and icon observables.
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

/** Binding of layout selection_info_row (what the data binding compiler would generate): its views and variables. */
public abstract class SelectionInfoRowBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView infoIcon;
    @NonNull
    public final android.widget.TextView infoTitle;
    /**
     * Written by setViewModel; the views reflect it only after the next rebind.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.IInfoRowViewModel mViewModel;

    /**
     * Both views come from the array that mapBindings fills, at indexes 1 and 2.
     */
    protected SelectionInfoRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView infoIcon, android.widget.TextView infoTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.infoIcon = infoIcon;
        this.infoTitle = infoTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.IInfoRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.IInfoRowViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SelectionInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectionInfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here, using the default component unless one is given.
        return ViewDataBinding.<SelectionInfoRowBinding>inflateInternal(inflater, R.layout.selection_info_row, root, attachToRoot, component);
    }

    @NonNull
    public static SelectionInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent view, the XML root's layout parameters are not resolved against a
        // container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionInfoRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionInfoRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view coming from selection_info_row.
        return (SelectionInfoRowBinding) bind(component, view, R.layout.selection_info_row);
    }
}
