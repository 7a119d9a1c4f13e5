/*
 * Exposes the views of the now-showing page and its one bindable variable, a
 * NowShowingFilmListDataBindingViewModel, plus static factories that inflate the layout or attach
 * to an inflated root. The subclass stores the view model through setViewModel and turns its
 * fields into view state. getViewModel just returns whatever was last stored.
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

/** Binding of layout fragment_now_showing_film_list (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentNowShowingFilmListBinding extends ViewDataBinding {
    /**
     * Calendar widget whose range and selection are driven from the view model.
     */
    @NonNull
    public final com.prolificinteractive.materialcalendarview.MaterialCalendarView calendarView;
    /**
     * Binding of the included film list layout, which receives the same view model.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.FragmentFilmListBinding containerFilmList;
    @NonNull
    public final android.widget.TextView selectedCinemas;
    @NonNull
    public final android.widget.TextView tvDatePicker;
    /**
     * Bindable, which gives it the BR.viewModel id that property-change notices use.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.films.NowShowingFilmListDataBindingViewModel mViewModel;

    /**
     * Subclasses pass in the views already cast from the mapped slots.
     */
    protected FragmentNowShowingFilmListBinding(Object _bindingComponent, View _root, int _localFieldCount, com.prolificinteractive.materialcalendarview.MaterialCalendarView calendarView, nz.co.garlerex.android.movie.abc.databinding.FragmentFilmListBinding containerFilmList, android.widget.TextView selectedCinemas, android.widget.TextView tvDatePicker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calendarView = calendarView;
        this.containerFilmList = containerFilmList;
        this.selectedCinemas = selectedCinemas;
        this.tvDatePicker = tvDatePicker;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.films.NowShowingFilmListDataBindingViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.films.NowShowingFilmListDataBindingViewModel getViewModel() {
        // Null until a view model is set, or after null is set.
        return mViewModel;
    }

    @NonNull
    public static FragmentNowShowingFilmListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNowShowingFilmListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentNowShowingFilmListBinding>inflateInternal(inflater, R.layout.fragment_now_showing_film_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentNowShowingFilmListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller adds the root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNowShowingFilmListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNowShowingFilmListBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for this layout id on an existing view and casts it to this type.
        return (FragmentNowShowingFilmListBinding) bind(component, view, R.layout.fragment_now_showing_film_list);
    }
}
