/*
 * Declares the typed view references and the view-model variable for the cinema picker layout,
 * leaving the binding logic to the Impl subclass. Instances come from the static inflate
 * overloads, which inflate fragment_cinema_picker, or from bind, which wraps a root that is
 * already inflated. Either way the default DataBindingUtil component is used unless one is passed
 * in.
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

/** Binding of layout fragment_cinema_picker (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentCinemaPickerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cinemaPickerEmpty;
    @NonNull
    public final android.widget.ProgressBar cinemaPickerProgress;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Typed by the ICinemaPickerViewModel interface, so any implementation can be bound; only
     * setViewModel writes it.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel mViewModel;

    /**
     * Unlike the wallet and about screens there is no included action bar; the toolbar is held as
     * a plain view field.
     */
    protected FragmentCinemaPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView cinemaPickerEmpty, android.widget.ProgressBar cinemaPickerProgress, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cinemaPickerEmpty = cinemaPickerEmpty;
        this.cinemaPickerProgress = cinemaPickerProgress;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Implemented by the Impl subclass, which stores the model, marks it dirty and schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.ICinemaPickerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentCinemaPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCinemaPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_cinema_picker and creates its binding in one call; component is handed
        // to the binding for any instance binding adapters.
        return ViewDataBinding.<FragmentCinemaPickerBinding>inflateInternal(inflater, R.layout.fragment_cinema_picker, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCinemaPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds the returned root to a hierarchy itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCinemaPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCinemaPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves the binding for the fragment_cinema_picker layout id on view and casts it to
        // this type.
        return (FragmentCinemaPickerBinding) bind(component, view, R.layout.fragment_cinema_picker);
    }
}
