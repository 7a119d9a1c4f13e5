/*
 * Declares the seat swap layout's views: toolbar, seat map widget, page and button progress bars,
 * error image and text, retry and swap buttons, and a footer with seat info text. It has no
 * bindable variables, so it only gives typed access to views. The inflate and bind overloads
 * supply the default component, or a detached root, and end in ViewDataBinding's inflateInternal
 * or bind for R.layout.fragment_seat_swap. The constructor stores the views in the order the
 * concrete binding passes them.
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

/** Binding of layout fragment_seat_swap (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentSeatSwapBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnRetry;
    @NonNull
    public final android.widget.Button btnSwapSeats;
    @NonNull
    public final android.widget.LinearLayout footerGroup;
    @NonNull
    public final android.widget.ImageView imgSeatMapError;
    @NonNull
    public final android.widget.ProgressBar progressBarButton;
    @NonNull
    public final android.widget.ProgressBar progressBarPage;
    @NonNull
    public final nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetView seatMapView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvSeatInfo;
    @NonNull
    public final android.widget.TextView tvSeatMapError;

    /**
     * _localFieldCount is handed straight to ViewDataBinding as the number of observables the
     * concrete binding may register.
     */
    protected FragmentSeatSwapBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnRetry, android.widget.Button btnSwapSeats, android.widget.LinearLayout footerGroup, android.widget.ImageView imgSeatMapError, android.widget.ProgressBar progressBarButton, android.widget.ProgressBar progressBarPage, nz.co.garlerex.android.movie.seatmapwidget.wrapper.SeatMapWidgetView seatMapView, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView tvSeatInfo, android.widget.TextView tvSeatMapError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRetry = btnRetry;
        this.btnSwapSeats = btnSwapSeats;
        this.footerGroup = footerGroup;
        this.imgSeatMapError = imgSeatMapError;
        this.progressBarButton = progressBarButton;
        this.progressBarPage = progressBarPage;
        this.seatMapView = seatMapView;
        this.toolbar = toolbar;
        this.tvSeatInfo = tvSeatInfo;
        this.tvSeatMapError = tvSeatMapError;
    }

    /**
     * With attachToRoot true the view is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentSeatSwapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSeatSwapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSeatSwapBinding>inflateInternal(inflater, R.layout.fragment_seat_swap, root, attachToRoot, component);
    }

    /**
     * No parent and no attachment, so the root gets no layout parameters from a parent.
     */
    @NonNull
    public static FragmentSeatSwapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSeatSwapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Cast because ViewDataBinding.bind returns the base type.
     */
    public static FragmentSeatSwapBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSeatSwapBinding) bind(component, view, R.layout.fragment_seat_swap);
    }
}
