/*
 * Gives typed access to the movie and trailer rating rows of layout film_details_ratings, plus a
 * bindable FilmDetailsRatingsModel. In this code the film sessions header fills it:
 * FilmSessionsDetailsBindingImpl sets rating to its model's rating on every rebind and then runs
 * this binding's pending work. The static factories inflate or attach the layout through
 * ViewDataBinding, using DataBindingUtil's default component unless one is passed.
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

/** Binding of layout film_details_ratings (what the data binding compiler would generate): its views and variables. */
public abstract class FilmDetailsRatingsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout movieRating;
    @NonNull
    public final android.widget.LinearLayout trailerRating;
    /**
     * Read by getRating and written by the subclass's setRating. It holds null whenever the parent
     * model or its rating is null.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel mRating;

    protected FilmDetailsRatingsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout movieRating, android.widget.LinearLayout trailerRating) {
        super(_bindingComponent, _root, _localFieldCount);
        this.movieRating = movieRating;
        this.trailerRating = trailerRating;
    }

    /**
     * FilmSessionsDetailsBindingImpl calls this through its ratingContainer property on each of
     * its own rebind passes.
     */
    public abstract void setRating(@Nullable nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel rating);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel getRating() {
        // Returns the last rating set, or null before the first set.
        return mRating;
    }

    @NonNull
    public static FilmDetailsRatingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot chooses between adding the view to root and only taking root's layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilmDetailsRatingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads arrive here with the film_details_ratings layout id.
        return ViewDataBinding.<FilmDetailsRatingsBinding>inflateInternal(inflater, R.layout.film_details_ratings, root, attachToRoot, component);
    }

    @NonNull
    public static FilmDetailsRatingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Used standalone, the caller must add the returned view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FilmDetailsRatingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FilmDetailsRatingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be a film_details_ratings root; otherwise the cast does not hold.
        return (FilmDetailsRatingsBinding) bind(component, view, R.layout.film_details_ratings);
    }
}
