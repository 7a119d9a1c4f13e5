/*
 * Declares the views and variables of a voucher ticket row: description, number and price texts, a
 * remove button, the voucher model and the remove callback. A concrete subclass supplies the four
 * views through the constructor and implements both setters. The getters only return the last
 * value set, which is null before any set. The static inflate overloads funnel into
 * ViewDataBinding.inflateInternal with this layout id, and the bind overloads attach to a view
 * already inflated from it; both use DataBindingUtil's default component when none is passed.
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

/** Binding of layout list_ticket_voucher_item (what the data binding compiler would generate): its views and variables. */
public abstract class ListTicketVoucherItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView voucherDescription;
    @NonNull
    public final android.widget.TextView voucherNumber;
    @NonNull
    public final android.widget.TextView voucherPrice;
    @NonNull
    public final android.widget.Button voucherRemove;
    /**
     * This is a different type from ThirdPartyTicketModel even though it lives in the same
     * package, so a voucher row cannot take a third-party model.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.VoucherTicketModel mModel;
    /**
     * Uses the same callback type as the third-party ticket row, and getOnTicketRemoveTap returns
     * null until one is set.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap mOnTicketRemoveTap;

    /**
     * The four views are stored once in final fields, so a binding keeps the same views for its
     * whole life.
     */
    protected ListTicketVoucherItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView voucherDescription, android.widget.TextView voucherNumber, android.widget.TextView voucherPrice, android.widget.Button voucherRemove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.voucherDescription = voucherDescription;
        this.voucherNumber = voucherNumber;
        this.voucherPrice = voucherPrice;
        this.voucherRemove = voucherRemove;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.VoucherTicketModel model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.VoucherTicketModel getModel() {
        return mModel;
    }

    public abstract void setOnTicketRemoveTap(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap onTicketRemoveTap);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap getOnTicketRemoveTap() {
        return mOnTicketRemoveTap;
    }

    @NonNull
    public static ListTicketVoucherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListTicketVoucherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListTicketVoucherItemBinding>inflateInternal(inflater, R.layout.list_ticket_voucher_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListTicketVoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketVoucherItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketVoucherItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast yields this type for a view inflated from list_ticket_voucher_item.
        return (ListTicketVoucherItemBinding) bind(component, view, R.layout.list_ticket_voucher_item);
    }
}
