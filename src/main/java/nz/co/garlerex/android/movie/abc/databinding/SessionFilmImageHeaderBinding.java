/*
 * Exposes the film-image header layout: one ImageView, four nested session-tile bindings, and two
 * bindable variables, the row's view model and a session listener. The two variables are stored
 * separately, each through its own abstract setter, so a caller has to set both, and a concrete
 * subclass decides how each reaches the views. Each tile is a full SessionTileBinding with its own
 * model and listener variables, reached through the four tile fields. The static inflate and bind
 * overloads fall back to DataBindingUtil's default component when none is given.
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

/** Binding of layout session_film_image_header (what the data binding compiler would generate): its views and variables. */
public abstract class SessionFilmImageHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView filmImage;
    /**
     * Each tile field is its own binding with its own model and listener, so each tile is updated
     * through its own binding. The four fields stay separate from one another and from this
     * binding's variables.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileOne;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileThree;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileTwo;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileZero;
    /**
     * Starts null. getViewModel returns it as stored, without copying or checking it.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowImageViewModel mViewModel;
    /**
     * Independent of mViewModel: setting one never changes the other in this class.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener mSessionListener;

    protected SessionFilmImageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView filmImage, nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileOne, nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileThree, nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileTwo, nz.co.garlerex.android.movie.abc.databinding.SessionTileBinding sessionTileZero) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filmImage = filmImage;
        this.sessionTileOne = sessionTileOne;
        this.sessionTileThree = sessionTileThree;
        this.sessionTileTwo = sessionTileTwo;
        this.sessionTileZero = sessionTileZero;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowImageViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmRowImageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Abstract, so how the listener is passed on to the views or tiles depends on the concrete
     * subclass.
     */
    public abstract void setSessionListener(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener sessionListener);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.SessionAdapterListener getSessionListener() {
        return mSessionListener;
    }

    @NonNull
    public static SessionFilmImageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SessionFilmImageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates session_film_image_header and maps its views, including the four nested tile
        // bindings, into one binding object.
        return ViewDataBinding.<SessionFilmImageHeaderBinding>inflateInternal(inflater, R.layout.session_film_image_header, root, attachToRoot, component);
    }

    @NonNull
    public static SessionFilmImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller must add the returned root to a container
        // itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SessionFilmImageHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionFilmImageHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from session_film_image_header, otherwise this cast does not hold.
        return (SessionFilmImageHeaderBinding) bind(component, view, R.layout.session_film_image_header);
    }
}
