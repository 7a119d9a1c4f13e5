/*
 * Declares the views and variables of a third-party ticket row: card number and price texts, a
 * remove button, the ticket model and the remove callback. The concrete subclass supplies the
 * three views and implements both setters so that each new value schedules a rebind. The getters
 * only return the last value set, which is null before any set. The static inflate overloads end
 * in ViewDataBinding.inflateInternal with this layout id, and the bind overloads attach to a view
 * already inflated from it; both use DataBindingUtil's default component when none is given.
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

/** Binding of layout list_ticket_third_party_item (what the data binding compiler would generate): its views and variables. */
public abstract class ListTicketThirdPartyItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView thirdPartyCardNumber;
    @NonNull
    public final android.widget.TextView thirdPartyPrice;
    /**
     * The binding installs its click listener on a full rebind, and a tap then calls the remove
     * callback.
     */
    @NonNull
    public final android.widget.Button thirdPartyRemove;
    /**
     * Supplies the card number and total price texts, and a null model passes null to both texts.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel mModel;
    /**
     * Read when the button is tapped rather than at bind time, so replacing it changes what a
     * later tap calls.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap mOnTicketRemoveTap;

    protected ListTicketThirdPartyItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView thirdPartyCardNumber, android.widget.TextView thirdPartyPrice, android.widget.Button thirdPartyRemove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thirdPartyCardNumber = thirdPartyCardNumber;
        this.thirdPartyPrice = thirdPartyPrice;
        this.thirdPartyRemove = thirdPartyRemove;
    }

    /**
     * The subclass stores the model, sets bit 0x1 and requests a rebind.
     */
    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketModel getModel() {
        return mModel;
    }

    /**
     * The subclass stores the callback and sets bit 0x2, and a null callback makes taps do
     * nothing.
     */
    public abstract void setOnTicketRemoveTap(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap onTicketRemoveTap);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets.IOnTicketRemoveTap getOnTicketRemoveTap() {
        return mOnTicketRemoveTap;
    }

    @NonNull
    public static ListTicketThirdPartyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListTicketThirdPartyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListTicketThirdPartyItemBinding>inflateInternal(inflater, R.layout.list_ticket_third_party_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListTicketThirdPartyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketThirdPartyItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListTicketThirdPartyItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListTicketThirdPartyItemBinding) bind(component, view, R.layout.list_ticket_third_party_item);
    }
}
