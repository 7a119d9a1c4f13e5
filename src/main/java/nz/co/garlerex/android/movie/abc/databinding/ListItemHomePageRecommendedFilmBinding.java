/*
 * Declares the image, rating and title views of a recommended film card and its film slot, with
 * static inflate and bind entry points for list_item_home_page_recommended_film. The subclass
 * passes the views in and implements setFilm. getFilm returns what setFilm last stored, or null
 * before the first call.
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

/** Binding of layout list_item_home_page_recommended_film (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemHomePageRecommendedFilmBinding extends ViewDataBinding {
    /**
     * recommendedFilmImage, recommendedFilmRating and recommendedFilmTitle are final and set once
     * in the constructor.
     */
    @NonNull
    public final android.widget.ImageView recommendedFilmImage;
    @NonNull
    public final android.widget.TextView recommendedFilmRating;
    @NonNull
    public final android.widget.TextView recommendedFilmTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFilmViewData mFilm;

    /**
     * The subclass passes 0 for _localFieldCount, so the film's values are not observed.
     */
    protected ListItemHomePageRecommendedFilmBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView recommendedFilmImage, android.widget.TextView recommendedFilmRating, android.widget.TextView recommendedFilmTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recommendedFilmImage = recommendedFilmImage;
        this.recommendedFilmRating = recommendedFilmRating;
        this.recommendedFilmTitle = recommendedFilmTitle;
    }

    public abstract void setFilm(@Nullable nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFilmViewData film);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.homepage.HomePageFilmViewData getFilm() {
        return mFilm;
    }

    @NonNull
    public static ListItemHomePageRecommendedFilmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Each shorter overload comes here with DataBindingUtil.getDefaultComponent(). The
     * one-argument form also passes a null parent and attachToRoot false.
     */
    @NonNull
    public static ListItemHomePageRecommendedFilmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemHomePageRecommendedFilmBinding>inflateInternal(inflater, R.layout.list_item_home_page_recommended_film, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemHomePageRecommendedFilmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListItemHomePageRecommendedFilmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws ClassCastException if the view's binding has another class.
     */
    public static ListItemHomePageRecommendedFilmBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemHomePageRecommendedFilmBinding) bind(component, view, R.layout.list_item_home_page_recommended_film);
    }
}
