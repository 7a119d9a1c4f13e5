/*
 * Declares the view fields and the view model variable of the concession popup layout, along with
 * the static entry points that inflate it or attach it to an existing view. Every inflate overload
 * ends in inflateInternal with R.layout.fragment_concession_popup, and both bind overloads end in
 * the base bind with the same layout id. A subclass passes the views, already looked up, through
 * the protected constructor and implements setViewModel. Callers reach views through the public
 * final fields.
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

/** Binding of layout fragment_concession_popup (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentConcessionPopupBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding badge;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final android.widget.Button concessionPopupCommit;
    @NonNull
    public final android.widget.TextView concessionPopupDescription;
    @NonNull
    public final android.widget.TextView concessionPopupDiscount;
    @NonNull
    public final android.widget.ImageView concessionPopupImage;
    @NonNull
    public final android.widget.ProgressBar concessionPopupProgress;
    @NonNull
    public final android.widget.TextView concessionPopupSaving;
    @NonNull
    public final android.widget.TextView concessionPopupTotal;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.LinearLayout totalLayout;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.details.IConcessionDetailViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register under
     * local ids. The views arrive in the order of the parameters.
     */
    protected FragmentConcessionPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appbar, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding badge, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, android.widget.Button concessionPopupCommit, android.widget.TextView concessionPopupDescription, android.widget.TextView concessionPopupDiscount, android.widget.ImageView concessionPopupImage, android.widget.ProgressBar concessionPopupProgress, android.widget.TextView concessionPopupSaving, android.widget.TextView concessionPopupTotal, androidx.recyclerview.widget.RecyclerView list, androidx.appcompat.widget.Toolbar toolbar, android.widget.LinearLayout totalLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.badge = badge;
        this.collapsingToolbar = collapsingToolbar;
        this.concessionPopupCommit = concessionPopupCommit;
        this.concessionPopupDescription = concessionPopupDescription;
        this.concessionPopupDiscount = concessionPopupDiscount;
        this.concessionPopupImage = concessionPopupImage;
        this.concessionPopupProgress = concessionPopupProgress;
        this.concessionPopupSaving = concessionPopupSaving;
        this.concessionPopupTotal = concessionPopupTotal;
        this.list = list;
        this.toolbar = toolbar;
        this.totalLayout = totalLayout;
    }

    /**
     * The field is protected, so this is the only public way to replace the model.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.details.IConcessionDetailViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.details.IConcessionDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentConcessionPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentConcessionPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentConcessionPopupBinding>inflateInternal(inflater, R.layout.fragment_concession_popup, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentConcessionPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so no container supplies layout parameters for
        // the root until the caller adds it somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConcessionPopupBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_concession_popup layout, because the
        // result is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentConcessionPopupBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentConcessionPopupBinding) bind(component, view, R.layout.fragment_concession_popup);
    }
}
