/*
 * Declares the views and the two bound variables of the voucher entry layout, and the static ways
 * to inflate or bind it. ViewTicketVoucherEntryBindingImpl fills the view fields through this
 * constructor and implements the two setters. Every inflate overload ends in inflateInternal with
 * the layout id, so callers get the Impl instance typed as this class. The overloads without a
 * component use DataBindingUtil's default component.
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

/** Binding of layout view_ticket_voucher_entry (what the data binding compiler would generate): its views and variables. */
public abstract class ViewTicketVoucherEntryBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText barcode;
    @NonNull
    public final android.widget.Button incrementButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText pin;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout pinLayout;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final android.widget.Button scanButton;
    /**
     * Written only by the Impl's setViewModel and read there when the scan button is clicked, so a
     * click before it is set does nothing.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel mViewModel;
    /**
     * Written by setViewHolder. Its barcode, pin and pinRequired fields are the observables the
     * Impl watches and fills from the text fields.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherInputViewHolder mViewHolder;

    /**
     * The Impl passes its mapped views in the order of this signature, so the arguments must match
     * those slots: barcode 1, increment button 5, list 7, PIN 3, PIN layout 2, progress 6 and scan
     * button 4.
     */
    protected ViewTicketVoucherEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText barcode, android.widget.Button incrementButton, androidx.recyclerview.widget.RecyclerView list, com.google.android.material.textfield.TextInputEditText pin, com.google.android.material.textfield.TextInputLayout pinLayout, android.widget.ProgressBar progress, android.widget.Button scanButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcode = barcode;
        this.incrementButton = incrementButton;
        this.list = list;
        this.pin = pin;
        this.pinLayout = pinLayout;
        this.progress = progress;
        this.scanButton = scanButton;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketListViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewHolder(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherInputViewHolder viewHolder);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketlist.voucher.VoucherInputViewHolder getViewHolder() {
        return mViewHolder;
    }

    @NonNull
    public static ViewTicketVoucherEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewTicketVoucherEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewTicketVoucherEntryBinding>inflateInternal(inflater, R.layout.view_ticket_voucher_entry, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root comes back detached.
     */
    @NonNull
    public static ViewTicketVoucherEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewTicketVoucherEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewTicketVoucherEntryBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view by this layout's id; the cast assumes the view was
        // inflated from view_ticket_voucher_entry.
        return (ViewTicketVoucherEntryBinding) bind(component, view, R.layout.view_ticket_voucher_entry);
    }
}
