/*
 * Declares the views and the view-model slot of the film list row, and the static ways to get a
 * binding. inflate builds the layout and its binding together, and bind attaches a binding to a
 * view already inflated from list_item_film. The subclass supplies the concrete views through the
 * constructor and implements setViewModel. In the shown code, setViewModel is the only writer of
 * mViewModel, and getViewModel just reads it back.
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

/** Binding of layout list_item_film (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemFilmBinding extends ViewDataBinding {
    /**
     * The six view fields are final and set once from the constructor, so a binding instance
     * always points at the same views.
     */
    @NonNull
    public final android.widget.TextView filmDetails;
    @NonNull
    public final android.view.View filmDivider;
    @NonNull
    public final android.widget.ImageView filmImage;
    @NonNull
    public final android.widget.TextView filmRating;
    @NonNull
    public final android.widget.TextView filmTicketsAvailable;
    @NonNull
    public final android.widget.TextView filmTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.films.FilmViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the base class keeps; the subclass passes
     * 10.
     */
    protected ListItemFilmBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView filmDetails, android.view.View filmDivider, android.widget.ImageView filmImage, android.widget.TextView filmRating, android.widget.TextView filmTicketsAvailable, android.widget.TextView filmTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filmDetails = filmDetails;
        this.filmDivider = filmDivider;
        this.filmImage = filmImage;
        this.filmRating = filmRating;
        this.filmTicketsAvailable = filmTicketsAvailable;
        this.filmTitle = filmTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.films.FilmViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.films.FilmViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates to the four-argument form, using the app-wide default from
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static ListItemFilmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListItemFilmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemFilmBinding>inflateInternal(inflater, R.layout.list_item_film, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so LayoutInflater applies no parent layout
     * params; the caller adds the root itself.
     */
    @NonNull
    public static ListItemFilmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemFilmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast throws ClassCastException if the view carries a binding of another class.
     */
    public static ListItemFilmBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemFilmBinding) bind(component, view, R.layout.list_item_film);
    }
}
