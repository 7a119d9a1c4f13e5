/*
 * Gives typed access to the card-entry dialog's views and static factories that create or attach a
 * binding for layout dialog_third_party_add_card. The three inflate overloads all end in
 * ViewDataBinding.inflateInternal, and the two bind overloads end in ViewDataBinding.bind, each
 * with that layout id. Overloads without a component pass DataBindingUtil's default component. The
 * object they return is the concrete subclass, DialogThirdPartyAddCardBindingImpl, which finds the
 * views and passes them to the protected constructor.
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

/** Binding of layout dialog_third_party_add_card (what the data binding compiler would generate): its views and variables. */
public abstract class DialogThirdPartyAddCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnSubmit;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText etCardNumber;
    @NonNull
    public final android.widget.ImageView imgClose;
    @NonNull
    public final android.widget.ProgressBar pbValidating;
    @NonNull
    public final android.widget.TextView tvTicketName;

    /**
     * The subclass finds the views before calling this constructor. _localFieldCount tells
     * ViewDataBinding how many observable slots to reserve; the Impl passes 0.
     */
    protected DialogThirdPartyAddCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnSubmit, com.google.android.material.textfield.TextInputEditText etCardNumber, android.widget.ImageView imgClose, android.widget.ProgressBar pbValidating, android.widget.TextView tvTicketName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.etCardNumber = etCardNumber;
        this.imgClose = imgClose;
        this.pbValidating = pbValidating;
        this.tvTicketName = tvTicketName;
    }

    @NonNull
    public static DialogThirdPartyAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated dialog root is added to root. With false, root only
        // supplies layout params, following LayoutInflater's usual rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogThirdPartyAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload funnels here. The generic cast relies on the library returning
        // the binding type tied to this layout id.
        return ViewDataBinding.<DialogThirdPartyAddCardBinding>inflateInternal(inflater, R.layout.dialog_third_party_add_card, root, attachToRoot, component);
    }

    @NonNull
    public static DialogThirdPartyAddCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the caller must add the returned root view somewhere itself,
        // and no parent layout params are applied.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogThirdPartyAddCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogThirdPartyAddCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of an inflated dialog_third_party_add_card layout;
        // the cast assumes the library returns this binding type for that id.
        return (DialogThirdPartyAddCardBinding) bind(component, view, R.layout.dialog_third_party_add_card);
    }
}
