/*
 * Gives typed access to the film header on the sessions page: opening date, details and cast
 * texts, the summary, an expand button, and two nested bindings for the title header and ratings.
 * The subclass implements setModel for a FilmDetailsModel.Data and pushes parts of it into the
 * nested bindings. The factories inflate or attach layout film_sessions_details through
 * ViewDataBinding, with DataBindingUtil's default component unless one is given. The nested
 * bindings are fields of their own binding types rather than views, so callers reach included
 * views through them.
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

/** Binding of layout film_sessions_details (what the data binding compiler would generate): its views and variables. */
public abstract class FilmSessionsDetailsBinding extends ViewDataBinding {
    /**
     * Text of the model's people, hidden by the subclass when that value is null or empty.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions actorDirector;
    /**
     * Not set from the model. It is located by id only so that code outside the binding can reach
     * it.
     */
    @NonNull
    public final android.widget.TextView expandButton;
    @NonNull
    public final android.widget.TextView filmDetailsText;
    @NonNull
    public final android.widget.TextView filmOpeningDate;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions filmSummary;
    /**
     * Binding of the included title_header layout. It receives the whole model, and its pending
     * bindings run inside this binding's pass.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding headerContainer;
    /**
     * Binding of the included film_details_ratings layout. It receives only the model's rating.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.FilmDetailsRatingsBinding ratingContainer;
    /**
     * Last model given to setModel. A null here makes the subclass hide the dated, detail and cast
     * texts and the watchlist button.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel.Data mModel;

    /**
     * The two child bindings arrive already created by mapBindings from the included layouts, not
     * inflated here.
     */
    protected FilmSessionsDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions actorDirector, android.widget.TextView expandButton, android.widget.TextView filmDetailsText, android.widget.TextView filmOpeningDate, nz.co.garlerex.android.movie.abc.ui.views.ExpandableTextViewSessions filmSummary, nz.co.garlerex.android.movie.abc.databinding.TitleHeaderBinding headerContainer, nz.co.garlerex.android.movie.abc.databinding.FilmDetailsRatingsBinding ratingContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actorDirector = actorDirector;
        this.expandButton = expandButton;
        this.filmDetailsText = filmDetailsText;
        this.filmOpeningDate = filmOpeningDate;
        this.filmSummary = filmSummary;
        this.headerContainer = headerContainer;
        this.ratingContainer = ratingContainer;
    }

    /**
     * The subclass stores the value, flags bit 0x1 and schedules a rebind. Views change only when
     * executeBindings runs.
     */
    public abstract void setModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel.Data model);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.filmsessions.models.FilmDetailsModel.Data getModel() {
        // Returns null before the first setModel.
        return mModel;
    }

    @NonNull
    public static FilmSessionsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the view to root; false only uses root for layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilmSessionsDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared end point of the inflate overloads for layout film_sessions_details.
        return ViewDataBinding.<FilmSessionsDetailsBinding>inflateInternal(inflater, R.layout.film_sessions_details, root, attachToRoot, component);
    }

    @NonNull
    public static FilmSessionsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the caller attaches the returned root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FilmSessionsDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FilmSessionsDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a film_sessions_details layout; the library then returns
        // this type for the cast.
        return (FilmSessionsDetailsBinding) bind(component, view, R.layout.film_sessions_details);
    }
}
