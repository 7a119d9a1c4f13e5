/*
 * Fills a watchlist card from a plain WatchListViewData: its image, its title with censor rating,
 * its details and the checked state of the bookmark toggle. No observables are registered, so only
 * setViewData or invalidateAll mark mDirtyFlags. Changes made inside the same viewData object do
 * not show until one of those runs. executeBindings clears the bits under the lock and, if any bit
 * was set, rewrites every bound view.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.BR
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.binding.Bindings
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * Binds layout list_item_film_watchlist: a film on the watchlist, with its bookmark toggle.
 * Dirty bits: 0x1 = viewData; 0x2 = full rebind; the bits above it = observed fields that changed.
 */
class ListItemFilmWatchlistBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : ListItemFilmWatchlistBinding(bindingComponent, root, 0,
    bindings[6] as android.widget.TextView,
    bindings[5] as android.widget.TextView,
    bindings[4] as android.widget.ToggleButton,
    bindings[3] as android.widget.TextView,
    bindings[1] as android.widget.ImageView,
    bindings[2] as android.widget.TextView
) {

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds))

    /**
     * The card root is at index 0. Indexes 1 to 4 are the views whose tags init clears, and 5 and
     * 6 come from sViewsWithIds.
     */
    private val mboundView0 = bindings[0] as androidx.cardview.widget.CardView
    private var mDirtyFlags = -1L

    init {
        mboundView0.tag = null
        watchlistFilmImage.tag = null
        watchlistFilmTitle.tag = null
        watchlistFilmDetails.tag = null
        watchlistButton.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        // init calls this too, so every bound view is written once with null inputs before any
        // viewData arrives.
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.viewData -> setViewData(variable as nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListViewData?)
            else -> return false
        }
        return true
    }

    override fun setViewData(viewData: nz.co.garlerex.android.movie.abc.feature.watchlist.WatchListViewData?) {
        mViewData = viewData
        // The bit is set before requestRebind so that the scheduled pass sees it; setting the same
        // viewData again still rewrites every view.
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(BR.viewData)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // only whole-object changes (field id 0) rebind
        if (fieldId != BR._all) return false
        synchronized(this) { mDirtyFlags = mDirtyFlags or (0x4L shl localFieldId) }
        return true
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Read once into a local so the whole pass uses the same viewData.
        val viewData = mViewData
        if (dirtyFlags != 0L) {
            // With null viewData this still runs, passing null urls and the portrait default
            // drawable.
            Bindings.loadImage(watchlistFilmImage, viewData?.imageUrl, viewData?.fallbackImageUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(watchlistFilmImage.context, R.drawable.movie_default_image_portrait), 0, androidx.appcompat.content.res.AppCompatResources.getDrawable(watchlistFilmImage.context, R.drawable.movie_default_image_portrait), 0, null, 0)
            Bindings.loadImage(watchlistFilmTitle, viewData?.title, viewData?.censorRating, viewData?.censorRatingCdnUrl)
            TextViewBindingAdapter.setText(watchlistFilmDetails, viewData?.filmDetails)
            // Compared with true, so null viewData or a null flag leaves the button unchecked.
            // Setting isChecked also notifies any checked-change listener on the button when the
            // state flips.
            watchlistButton.isChecked = viewData?.isBookmarked == true
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps view ids to array indexes for views found by id. The release and promote info views
         * land at 5 and 6, which the constructor passes to the base class.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
            put(R.id.watch_list_release_info, 5)
            put(R.id.watch_list_promote_info, 6)
        }
    }
}
