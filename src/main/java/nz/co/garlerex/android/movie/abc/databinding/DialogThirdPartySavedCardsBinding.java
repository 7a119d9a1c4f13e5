/*
 * Gives typed access to the saved-cards dialog's close image, card list, add-card text and ticket
 * name. It also offers factories that create or attach a binding for layout
 * dialog_third_party_saved_cards. Every inflate overload ends in ViewDataBinding.inflateInternal
 * and every bind overload ends in ViewDataBinding.bind, each with that layout id. Overloads
 * without a component use DataBindingUtil's default. DialogThirdPartySavedCardsBindingImpl
 * supplies the views through the protected constructor.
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

/** Binding of layout dialog_third_party_saved_cards (what the data binding compiler would generate): its views and variables. */
public abstract class DialogThirdPartySavedCardsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgClose;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSavedCards;
    @NonNull
    public final android.widget.TextView tvAddCard;
    @NonNull
    public final android.widget.TextView tvTicketName;

    /**
     * The views come in already located by the subclass. The Impl passes 0 for _localFieldCount,
     * so no observable slots are reserved.
     */
    protected DialogThirdPartySavedCardsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgClose, androidx.recyclerview.widget.RecyclerView rvSavedCards, android.widget.TextView tvAddCard, android.widget.TextView tvTicketName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgClose = imgClose;
        this.rvSavedCards = rvSavedCards;
        this.tvAddCard = tvAddCard;
        this.tvTicketName = tvTicketName;
    }

    @NonNull
    public static DialogThirdPartySavedCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the dialog root is added to root or root only supplies
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogThirdPartySavedCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate paths meet here. The cast depends on the library mapping this layout id to
        // this binding type.
        return ViewDataBinding.<DialogThirdPartySavedCardsBinding>inflateInternal(inflater, R.layout.dialog_third_party_saved_cards, root, attachToRoot, component);
    }

    @NonNull
    public static DialogThirdPartySavedCardsBinding inflate(@NonNull LayoutInflater inflater) {
        // Neither parent nor attach: the caller adds the returned root view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogThirdPartySavedCardsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogThirdPartySavedCardsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of a dialog_third_party_saved_cards layout for the cast to
        // hold.
        return (DialogThirdPartySavedCardsBinding) bind(component, view, R.layout.dialog_third_party_saved_cards);
    }
}
