/*
 * Exposes the cinema name text and the selection image of one cinema row in the watch now cinema
 * picker. The binding is created by inflating that layout or by binding an existing root view of
 * it. All inflate and bind overloads reach ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout's id, using DataBindingUtil's default component when none is given. No variable
 * is declared, so the content of both views is set through the public fields.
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

/** Binding of layout list_item_watch_now_cinema_picker_cinema (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemWatchNowCinemaPickerCinemaBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cinemapickerCinemaname;
    @NonNull
    public final android.widget.ImageView cinemapickerImgSelected;

    /**
     * The subclass passes both views from its mapped slots, along with the count of observable
     * fields the base class may register.
     */
    protected ListItemWatchNowCinemaPickerCinemaBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cinemapickerCinemaname, android.widget.ImageView cinemapickerImgSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cinemapickerCinemaname = cinemapickerCinemaname;
        this.cinemapickerImgSelected = cinemapickerImgSelected;
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerCinemaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemWatchNowCinemaPickerCinemaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemWatchNowCinemaPickerCinemaBinding>inflateInternal(inflater, R.layout.list_item_watch_now_cinema_picker_cinema, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root view gets no container layout parameters.
     */
    @NonNull
    public static ListItemWatchNowCinemaPickerCinemaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemWatchNowCinemaPickerCinemaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Expects the root view of list_item_watch_now_cinema_picker_cinema and casts the binding
     * found for that layout id.
     */
    public static ListItemWatchNowCinemaPickerCinemaBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemWatchNowCinemaPickerCinemaBinding) bind(component, view, R.layout.list_item_watch_now_cinema_picker_cinema);
    }
}
