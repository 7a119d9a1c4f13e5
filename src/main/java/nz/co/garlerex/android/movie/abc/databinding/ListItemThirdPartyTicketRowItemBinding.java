/*
 * Exposes one third-party ticket row: the included detail layout as its own binding, the add
 * button, the list of added items and the view model variable. Instances come from inflating the
 * row layout or binding an existing root. Every overload ends in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout's id, using DataBindingUtil's default component when
 * none is passed. The subclass implements setViewModel and the rebind work.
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

/** Binding of layout list_item_third_party_ticket_row_item (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemThirdPartyTicketRowItemBinding extends ViewDataBinding {
    /**
     * This is a nested binding for the included selection_detail layout rather than a plain view.
     * The subclass keeps its invalidation, pending state and lifecycle owner in step with this
     * binding.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding detailLayout;
    @NonNull
    public final android.widget.Button thirdPartyAdd;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView thirdPartyView;
    /**
     * Its type is ThirdPartyTicketSelectionViewHolder. The subclass reads its maxReached and
     * showTicketsView fields and calls its increment method.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketSelectionViewHolder mViewModel;

    /**
     * The subclass passes the nested binding and both views from its mapped slots, along with the
     * number of observable fields the base class may register.
     */
    protected ListItemThirdPartyTicketRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding detailLayout, android.widget.Button thirdPartyAdd, androidx.recyclerview.widget.RecyclerView thirdPartyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailLayout = detailLayout;
        this.thirdPartyAdd = thirdPartyAdd;
        this.thirdPartyView = thirdPartyView;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketSelectionViewHolder viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.ticketlist.thirdparty.ThirdPartyTicketSelectionViewHolder getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ListItemThirdPartyTicketRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemThirdPartyTicketRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemThirdPartyTicketRowItemBinding>inflateInternal(inflater, R.layout.list_item_third_party_ticket_row_item, root, attachToRoot, component);
    }

    /**
     * Creates the row with no parent container, so no layout parameters are applied to the root.
     */
    @NonNull
    public static ListItemThirdPartyTicketRowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemThirdPartyTicketRowItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of list_item_third_party_ticket_row_item, because bind resolves
     * the binding by layout id and casts it.
     */
    public static ListItemThirdPartyTicketRowItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemThirdPartyTicketRowItemBinding) bind(component, view, R.layout.list_item_third_party_ticket_row_item);
    }
}
