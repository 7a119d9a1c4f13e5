/*
 * Holds the views of a watchlist film card and its viewData slot, plus the inflate and bind entry
 * points for layout list_item_film_watchlist. The subclass passes the six views into the
 * constructor and implements setViewData, and getViewData returns whatever that setter last
 * stored. The overloads that take no component fall back to DataBindingUtil.getDefaultComponent().
 * Every path ends in the four-argument inflate or the two-argument bind.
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

/** Binding of layout list_item_film_watchlist (what the data binding compiler would generate): its views and variables. */
public abstract class ListItemFilmWatchlistBinding extends ViewDataBinding {
    /**
     * watchListPromoteInfo and watchListReleaseInfo are located by id and left untouched by the
     * subclass's bindings, so these fields are the only way to reach them.
     */
    @NonNull
    public final android.widget.TextView watchListPromoteInfo;
    @NonNull
    public final android.widget.TextView watchListReleaseInfo;
    /**
     * A ToggleButton; the subclass sets its checked state from the bookmark flag.
     */
    @NonNull
    public final android.widget.ToggleButton watchlistButton;
    @NonNull
    public final android.widget.TextView watchlistFilmDetails;
    @NonNull
    public final android.widget.ImageView watchlistFilmImage;
    @NonNull
    public final android.widget.TextView watchlistFilmTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListViewData mViewData;

    /**
     * The subclass passes 0 for _localFieldCount, so this layout has no observable slots.
     */
    protected ListItemFilmWatchlistBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView watchListPromoteInfo, android.widget.TextView watchListReleaseInfo, android.widget.ToggleButton watchlistButton, android.widget.TextView watchlistFilmDetails, android.widget.ImageView watchlistFilmImage, android.widget.TextView watchlistFilmTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.watchListPromoteInfo = watchListPromoteInfo;
        this.watchListReleaseInfo = watchListReleaseInfo;
        this.watchlistButton = watchlistButton;
        this.watchlistFilmDetails = watchlistFilmDetails;
        this.watchlistFilmImage = watchlistFilmImage;
        this.watchlistFilmTitle = watchlistFilmTitle;
    }

    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListViewData viewData);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListViewData getViewData() {
        return mViewData;
    }

    @NonNull
    public static ListItemFilmWatchlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates list_item_film_watchlist and returns its binding. attachToRoot keeps its
     * LayoutInflater meaning: when true, the card is added to root.
     */
    @NonNull
    public static ListItemFilmWatchlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListItemFilmWatchlistBinding>inflateInternal(inflater, R.layout.list_item_film_watchlist, root, attachToRoot, component);
    }

    @NonNull
    public static ListItemFilmWatchlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the component.
     */
    public static ListItemFilmWatchlistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws ClassCastException if the view carries a binding of another class.
     */
    public static ListItemFilmWatchlistBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListItemFilmWatchlistBinding) bind(component, view, R.layout.list_item_film_watchlist);
    }
}
