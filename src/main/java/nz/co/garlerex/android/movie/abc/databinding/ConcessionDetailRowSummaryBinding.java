/*
 * Exposes the concession_detail_row_summary layout as a typed binding with three text views and a
 * view model typed by the IBookingDetailConcessionViewModel interface. The static overloads
 * inflate the layout, or bind to an existing root, through the base class with
 * R.layout.concession_detail_row_summary. The subclass passes the three views to the constructor.
 * setViewModel hands it the view model, whose title, details and status then fill the text views.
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

/** Binding of layout concession_detail_row_summary (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionDetailRowSummaryBinding extends ViewDataBinding {
    /**
     * The details text; final, non-null, and set once in the constructor.
     */
    @NonNull
    public final android.widget.TextView concessionSummaryDetails;
    /**
     * The status text, which the subclass also hides when the status is empty.
     */
    @NonNull
    public final android.widget.TextView concessionSummaryStatus;
    @NonNull
    public final android.widget.TextView concessionSummaryTitle;
    /**
     * Typed by an interface, so any class that implements it can drive the row; it is null until
     * one is stored.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingDetailConcessionViewModel mViewModel;

    /**
     * The local field count here covers the three observed fields that the subclass registers.
     */
    protected ConcessionDetailRowSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView concessionSummaryDetails, android.widget.TextView concessionSummaryStatus, android.widget.TextView concessionSummaryTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.concessionSummaryDetails = concessionSummaryDetails;
        this.concessionSummaryStatus = concessionSummaryStatus;
        this.concessionSummaryTitle = concessionSummaryTitle;
    }

    /**
     * The subclass stores the view model and schedules a rebind; null is allowed and blanks the
     * row.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingDetailConcessionViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.IBookingDetailConcessionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ConcessionDetailRowSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionDetailRowSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding made for concession_detail_row_summary, attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.<ConcessionDetailRowSummaryBinding>inflateInternal(inflater, R.layout.concession_detail_row_summary, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionDetailRowSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionDetailRowSummaryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionDetailRowSummaryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a concession_detail_row_summary layout for the cast to this
        // type.
        return (ConcessionDetailRowSummaryBinding) bind(component, view, R.layout.concession_detail_row_summary);
    }
}
