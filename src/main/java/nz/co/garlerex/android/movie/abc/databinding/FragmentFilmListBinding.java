/*
 * Gives typed access to the film list screen's views, including the swipe-to-refresh list, its
 * empty-state and loading texts and the constraint guidelines, along with the film list view model
 * variable. Every inflate and bind path funnels into the base class with
 * R.layout.fragment_film_list. The variants differ only in parent, attach flag and component. The
 * protected constructor receives views already found by the subclass, and setViewModel is the
 * public way to hand in the model.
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

/** Binding of layout fragment_film_list (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentFilmListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView emptyStateMessage;
    @NonNull
    public final android.widget.TextView emptyStateTitle;
    /**
     * Guidelines are invisible layout helpers, exposed here only because they carry ids.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final android.widget.ProgressBar listEmptyLoadingGenericProgress;
    @NonNull
    public final android.widget.TextView listEmptyLoadingGenericText;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout listSwipeRefreshLayout;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel mViewModel;

    /**
     * The base class sizes its observable slots from _localFieldCount, and the views follow in the
     * order the fields are declared.
     */
    protected FragmentFilmListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView emptyStateMessage, android.widget.TextView emptyStateTitle, androidx.constraintlayout.widget.Guideline guidelineLeft, androidx.constraintlayout.widget.Guideline guidelineRight, androidx.recyclerview.widget.RecyclerView list, android.widget.ProgressBar listEmptyLoadingGenericProgress, android.widget.TextView listEmptyLoadingGenericText, androidx.swiperefreshlayout.widget.SwipeRefreshLayout listSwipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyStateMessage = emptyStateMessage;
        this.emptyStateTitle = emptyStateTitle;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.list = list;
        this.listEmptyLoadingGenericProgress = listEmptyLoadingGenericProgress;
        this.listEmptyLoadingGenericText = listEmptyLoadingGenericText;
        this.listSwipeRefreshLayout = listSwipeRefreshLayout;
    }

    /**
     * Setting the model is left to the subclass, and callers read it back through getViewModel.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.films.FilmListDataBindingViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentFilmListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, for any binding adapters that need one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFilmListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument fixes the return type for the fragment_film_list layout id.
        return ViewDataBinding.<FragmentFilmListBinding>inflateInternal(inflater, R.layout.fragment_film_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFilmListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and without attaching, so the caller must add the root to the
        // hierarchy.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFilmListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFilmListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated fragment_film_list layout for the cast to
        // hold.
        return (FragmentFilmListBinding) bind(component, view, R.layout.fragment_film_list);
    }
}
