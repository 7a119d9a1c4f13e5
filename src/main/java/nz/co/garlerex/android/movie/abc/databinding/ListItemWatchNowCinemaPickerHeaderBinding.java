/*
 * Exposes the heading text of the watch now cinema picker. The binding is created by inflating
 * that layout or by binding an existing root of it. Every inflate and bind overload reaches
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id, and
 * DataBindingUtil's default component stands in when none is passed. No variable is declared, so
 * the heading's text is set through the public field.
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

/** Binding of layout list_item_watch_now_cinema_picker_header (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemWatchNowCinemaPickerHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cinemapickerHeader;

    /**
     * The subclass supplies the heading view from its mapped slot, along with the number of
     * observable fields the base class may register.
     */
    protected ListItemWatchNowCinemaPickerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cinemapickerHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cinemapickerHeader = cinemapickerHeader;
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemWatchNowCinemaPickerHeaderBinding>inflateInternal(inflater, R.layout.list_item_watch_now_cinema_picker_header, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so no container layout parameters are applied.
     */
    @NonNull
    public static ListItemWatchNowCinemaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemWatchNowCinemaPickerHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of list_item_watch_now_cinema_picker_header, and the binding found
     * for that layout id is cast to this type.
     */
    public static ListItemWatchNowCinemaPickerHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemWatchNowCinemaPickerHeaderBinding) bind(component, view, R.layout.list_item_watch_now_cinema_picker_header);
    }
}
