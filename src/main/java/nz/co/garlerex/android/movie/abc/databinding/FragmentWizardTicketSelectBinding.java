/*
 * Exposes fragment_wizard_ticket_select to code as three typed fields: the included badge binding,
 * a ProgressBar and a RecyclerView. inflate creates the tree from the layout, and bind adopts a
 * tree that was created from it earlier. The overloads that take no component fill in the default,
 * and every path reaches the single call that names the layout. A subclass provides the references
 * through the protected constructor.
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

/** Binding of layout fragment_wizard_ticket_select (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentWizardTicketSelectBinding extends ViewDataBinding {
    /**
     * Held as a binding because badge is an included layout.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding badge;
    /**
     * The spinner and the list are separate fields, so callers can toggle each one on its own.
     */
    @NonNull
    public final android.widget.ProgressBar pbTicketlistProgress;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTicketlistTickets;

    /**
     * The views come in already cast from the subclass's slots; _localFieldCount goes to the base
     * class.
     */
    protected FragmentWizardTicketSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding badge, android.widget.ProgressBar pbTicketlistProgress, androidx.recyclerview.widget.RecyclerView rvTicketlistTickets) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.pbTicketlistProgress = pbTicketlistProgress;
        this.rvTicketlistTickets = rvTicketlistTickets;
    }

    @NonNull
    public static FragmentWizardTicketSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The only inflate overload that names the layout; attachToRoot decides whether root receives
     * the tree.
     */
    @NonNull
    public static FragmentWizardTicketSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentWizardTicketSelectBinding>inflateInternal(inflater, R.layout.fragment_wizard_ticket_select, root, attachToRoot, component);
    }

    /**
     * Builds a detached tree with no parent, using the default component.
     */
    @NonNull
    public static FragmentWizardTicketSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWizardTicketSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Relies on view being the root of a fragment_wizard_ticket_select tree for the cast to hold.
     */
    public static FragmentWizardTicketSelectBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentWizardTicketSelectBinding) bind(component, view, R.layout.fragment_wizard_ticket_select);
    }
}
