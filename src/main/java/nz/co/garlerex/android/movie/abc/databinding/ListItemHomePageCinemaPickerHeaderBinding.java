/*
 * Declares the two TextViews of the home page cinema picker header and the static inflate and bind
 * entry points for its layout. It has no @Bindable variable and no setter, so the views can be
 * reached only through the public fields.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout list_item_home_page_cinema_picker_header (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemHomePageCinemaPickerHeaderBinding extends ViewDataBinding {
    /**
     * homepageWatchnowCinemaName and homepageWatchnowHeader are final and assigned once in the
     * constructor, in the order the subclass passes them.
     */
    @NonNull
    public final android.widget.TextView homepageWatchnowCinemaName;
    @NonNull
    public final android.widget.TextView homepageWatchnowHeader;

    /**
     * _localFieldCount comes from the subclass, which passes 0.
     */
    protected ListItemHomePageCinemaPickerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView homepageWatchnowCinemaName, android.widget.TextView homepageWatchnowHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homepageWatchnowCinemaName = homepageWatchnowCinemaName;
        this.homepageWatchnowHeader = homepageWatchnowHeader;
    }

    /**
     * The shorter overloads fill in DataBindingUtil.getDefaultComponent(). The one-argument form
     * also passes a null parent with attachToRoot false.
     */
    @NonNull
    public static ListItemHomePageCinemaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemHomePageCinemaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemHomePageCinemaPickerHeaderBinding>inflateInternal(inflater, R.layout.list_item_home_page_cinema_picker_header, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemHomePageCinemaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomePageCinemaPickerHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast throws ClassCastException if the view carries a binding of a different class.
     */
    public static ListItemHomePageCinemaPickerHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemHomePageCinemaPickerHeaderBinding) bind(component, view, R.layout.list_item_home_page_cinema_picker_header);
    }
}
