/*
 * Declares what a screen does to its activity's collapsing toolbar, plus the interfaces that link
 * activities, pages and a provider to it. An activity exposes its manager, and a provider hands
 * out the one belonging to the current activity. Each page states the scroll mode it wants and
 * whether the toolbar's scroll state is kept on pause and restored on resume.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.view.View;
import androidx.annotation.Nullable;
import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * The collapsing picture toolbar of an activity: its title, picture, the view laid over the
 * picture, and how it scrolls. Java so that Kotlin callers use both getX() and the property form.
 */
public interface ICollapsingToolbarManager {

    @Nullable
    View getOverlayView();

    /** Puts the view over the toolbar's picture, replacing the one there; null clears it. */
    void setOverlayView(@Nullable View overlayView);

    void setTitle(@Nullable String title);

    /** Loads the toolbar's picture; null or empty hides it. */
    void setImageUrl(@Nullable String imageUrl);

    void setToolbarTitleTextViewVisibility(boolean visible);

    /**
     * Chooses among None, Fixed and Collapsing_Show_Expanded, which decide the scroll flags and
     * which parts of the bar are visible.
     */
    void setToolbarScrollMode(ToolbarScrollMode scrollMode);

    /** Lays a thumbs up / down vote for the film's trailer over the picture. */
    void showThumbsUpDownView(Film film);

    /** An activity that has a collapsing toolbar. */
    interface ICollapsingToolbarPresenter {
        ICollapsingToolbarManager getCollapsingToolbarManager();
    }

    /** Gives the collapsing toolbar of the activity on screen. */
    interface ICollapsingToolbarManagerProvider {
        ICollapsingToolbarManager getCollapsingToolbarManagerForCurrentActivity();
    }

    /** A page that uses its activity's collapsing toolbar. */
    interface ICollapsingToolbarFragment {
        ToolbarScrollMode getToolbarScrollMode();

        /** Whether the toolbar opens again as it was left when the page resumes. */
        boolean restoreScrollStateOnResume();

        /** Whether the toolbar's state is kept when the page pauses. */
        boolean saveScrollStateOnPause();
    }
}
