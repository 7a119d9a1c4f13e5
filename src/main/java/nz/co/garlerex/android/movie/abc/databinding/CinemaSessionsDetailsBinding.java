/*
 * Describes the cinema_sessions_details layout as a typed binding with six view references fixed
 * at construction and one CinemaDetailsModel.Data variable. The constructor receives views already
 * located by the subclass and stores them in final fields, so they stay the same for the life of
 * the binding. setModel is left to the subclass, which pushes the data into the views, and
 * getModel returns what was stored. The static inflate and bind overloads go through the base
 * class with R.layout.cinema_sessions_details, using the default component unless one is passed.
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

/** Binding of layout cinema_sessions_details (what the data binding compiler would generate): its views and variables. */
public abstract class CinemaSessionsDetailsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button call;
    @NonNull
    public final android.widget.TextView cinemaMessage;
    @NonNull
    public final android.widget.LinearLayout favourite;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.ui.views.FavouriteCinemaView favouriteView;
    /**
     * An included layout is exposed as its own binding rather than as a View, so its views are
     * reached through headerContainer's fields and its root view through getRoot.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding headerContainer;
    @NonNull
    public final android.widget.Button location;
    /**
     * Null until the subclass stores a model; the views must tolerate that state.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel.Data mModel;

    /**
     * Each view argument must be the matching instance from this layout, because the fields are
     * final and marked non-null and are set only here.
     */
    protected CinemaSessionsDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button call, android.widget.TextView cinemaMessage, android.widget.LinearLayout favourite, nz.co.garlerex.android.movie.abc.ui.views.FavouriteCinemaView favouriteView, nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding headerContainer, android.widget.Button location) {
        super(_bindingComponent, _root, _localFieldCount);
        this.call = call;
        this.cinemaMessage = cinemaMessage;
        this.favourite = favourite;
        this.favouriteView = favouriteView;
        this.headerContainer = headerContainer;
        this.location = location;
    }

    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel.Data model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.cinemasessions.models.CinemaDetailsModel.Data getModel() {
        return mModel;
    }

    @NonNull
    public static CinemaSessionsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers without a DataBindingComponent can still
        // inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CinemaSessionsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and returns the binding instance made for cinema_sessions_details,
        // attached to root only if attachToRoot is true.
        return ViewDataBinding.<CinemaSessionsDetailsBinding>inflateInternal(inflater, R.layout.cinema_sessions_details, root, attachToRoot, component);
    }

    @NonNull
    public static CinemaSessionsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static CinemaSessionsDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CinemaSessionsDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a cinema_sessions_details layout for the cast to this type.
        return (CinemaSessionsDetailsBinding) bind(component, view, R.layout.cinema_sessions_details);
    }
}
