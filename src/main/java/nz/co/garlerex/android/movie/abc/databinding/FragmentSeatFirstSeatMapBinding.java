/*
 * Declares the views of the seat-first seat map layout: the seat map widget, retry and error
 * views, a page progress bar and the included badge binding. It has no bindable variables. The
 * static inflate and bind overloads fill in the default component, or a detached root, and all end
 * in ViewDataBinding's inflateInternal or bind for R.layout.fragment_seat_first_seat_map. The
 * constructor only stores the views, in the order the concrete binding passes them.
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

/** Binding of layout fragment_seat_first_seat_map (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentSeatFirstSeatMapBinding extends ViewDataBinding {
    /**
     * Binding of the included layout_badge layout; its views are reached through it.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding badge;
    @NonNull
    public final android.widget.Button btnRetry;
    @NonNull
    public final android.widget.ImageView imgSeatMapError;
    @NonNull
    public final android.widget.ProgressBar progressBarPage;
    @NonNull
    public final nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetView seatMapView;
    @NonNull
    public final android.widget.TextView tvSeatMapError;

    /**
     * _localFieldCount is handed straight to ViewDataBinding as the number of observables the
     * concrete binding may register.
     */
    protected FragmentSeatFirstSeatMapBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding badge, android.widget.Button btnRetry, android.widget.ImageView imgSeatMapError, android.widget.ProgressBar progressBarPage, nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetView seatMapView, android.widget.TextView tvSeatMapError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.btnRetry = btnRetry;
        this.imgSeatMapError = imgSeatMapError;
        this.progressBarPage = progressBarPage;
        this.seatMapView = seatMapView;
        this.tvSeatMapError = tvSeatMapError;
    }

    /**
     * With attachToRoot true the view is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentSeatFirstSeatMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSeatFirstSeatMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSeatFirstSeatMapBinding>inflateInternal(inflater, R.layout.fragment_seat_first_seat_map, root, attachToRoot, component);
    }

    /**
     * No parent and no attachment, so the root gets no layout parameters from a parent.
     */
    @NonNull
    public static FragmentSeatFirstSeatMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSeatFirstSeatMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Cast because ViewDataBinding.bind returns the base type.
     */
    public static FragmentSeatFirstSeatMapBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSeatFirstSeatMapBinding) bind(component, view, R.layout.fragment_seat_first_seat_map);
    }
}
