/*
 * Gives typed access to the title text view of list_cinema_picker_section_header and to its String
 * title variable. ListCinemaPickerSectionHeaderBindingImpl implements setTitle and copies mTitle
 * into sectionHeaderTitle on each rebind. Instances come from the inflate overloads, which end in
 * inflateInternal with the layout's resource id, or from bind on an inflated view.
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

/** Binding of layout list_cinema_picker_section_header (what the data binding compiler would generate): its views and variables. */
public abstract class ListCinemaPickerSectionHeaderBinding extends ViewDataBinding {
    /**
     * Receives mTitle on every rebind and is slot 1 of the mapped views.
     */
    @NonNull
    public final android.widget.TextView sectionHeaderTitle;
    /**
     * A plain String rather than an observable, so new header text reaches the view only through
     * setTitle.
     */
    @Bindable
    protected java.lang.String mTitle;

    protected ListCinemaPickerSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView sectionHeaderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionHeaderTitle = sectionHeaderTitle;
    }

    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        // Returns the stored title even if the view has not yet been rebound.
        return mTitle;
    }

    @NonNull
    public static ListCinemaPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListCinemaPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListCinemaPickerSectionHeaderBinding>inflateInternal(inflater, R.layout.list_cinema_picker_section_header, root, attachToRoot, component);
    }

    @NonNull
    public static ListCinemaPickerSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root comes back detached and its root layout parameters are
        // dropped.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListCinemaPickerSectionHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListCinemaPickerSectionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view from list_cinema_picker_section_header; another binding layout makes the
        // cast throw ClassCastException.
        return (ListCinemaPickerSectionHeaderBinding) bind(component, view, R.layout.list_cinema_picker_section_header);
    }
}
