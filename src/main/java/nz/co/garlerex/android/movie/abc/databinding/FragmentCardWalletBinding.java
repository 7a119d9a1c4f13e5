/*
 * Declares the typed view references and the view-model variable for the card wallet layout,
 * leaving the work of pushing the variable into the views to the Impl subclass. Callers get an
 * instance in one of two ways: by inflating the layout through the static inflate overloads, or by
 * wrapping an already inflated root with bind. Both routes pass a binding component, which
 * defaults to DataBindingUtil's.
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

/** Binding of layout fragment_card_wallet (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentCardWalletBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.TextView cardWalletMessage;
    @NonNull
    public final android.widget.ProgressBar cardWalletProgress;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModel mViewModel;

    /**
     * The views arrive already cast from the slot array, so these fields are fixed for the
     * binding's life; _localFieldCount sizes the table of observed fields (3 in the Impl).
     */
    protected FragmentCardWalletBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.TextView cardWalletMessage, android.widget.ProgressBar cardWalletProgress, androidx.recyclerview.widget.RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.cardWalletMessage = cardWalletMessage;
        this.cardWalletProgress = cardWalletProgress;
        this.list = list;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.wallet.CardWalletViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCardWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCardWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCardWalletBinding>inflateInternal(inflater, R.layout.fragment_card_wallet, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCardWalletBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout's root gets no parent-derived layout parameters
        // and is not attached anywhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCardWalletBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for the fragment_card_wallet layout id on view and casts it to this
     * type.
     */
    public static FragmentCardWalletBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCardWalletBinding) bind(component, view, R.layout.fragment_card_wallet);
    }
}
