/*
 * Declares the views of the cinema picker site group header row and the static factories that
 * create that row; it has no bound variables. Each inflate overload narrows to the four-argument
 * form, which passes this layout id to ViewDataBinding.inflateInternal. The shorter overloads fill
 * in the default binding component from DataBindingUtil. The bind overloads attach a binding to a
 * view already inflated from the same layout. The concrete subclass supplies the TextView to the
 * constructor after it maps the inflated views.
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

/** Binding of layout list_item_watch_now_cinema_picker_site_group_header (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemWatchNowCinemaPickerSiteGroupHeaderBinding extends ViewDataBinding {
    /**
     * Header text view, never null, assigned once in the constructor from the mapped views.
     */
    @NonNull
    public final android.widget.TextView cinemapickerSitegroupHeader;

    /**
     * Local field count is the number of observable objects the subclass may register, and the
     * header subclass passes 0.
     */
    protected ListItemWatchNowCinemaPickerSiteGroupHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cinemapickerSitegroupHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cinemapickerSitegroupHeader = cinemapickerSitegroupHeader;
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerSiteGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerSiteGroupHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemWatchNowCinemaPickerSiteGroupHeaderBinding>inflateInternal(inflater, R.layout.list_item_watch_now_cinema_picker_site_group_header, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerSiteGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemWatchNowCinemaPickerSiteGroupHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemWatchNowCinemaPickerSiteGroupHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemWatchNowCinemaPickerSiteGroupHeaderBinding) bind(component, view, R.layout.list_item_watch_now_cinema_picker_site_group_header);
    }
}
